/*
 * Shows whether five grants are present: fine location, background location, microphone, phone
 * state and drawing over other apps. Each one gets an ok or close icon. Tapping a row's label
 * hands this activity and an index to PermissionClickListener. refreshStatus recomputes every icon
 * when the screen is created, when an activity result arrives with request code 2, and when a
 * permission result arrives with request code 1.
 */
package com.talvotro.motorcar.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ButtonStyler;
import unnamed.CompatApi;
import unnamed.PermissionClickListener;

public class Setting_Permission extends FullscreenBaseActivity {

    /** Read by PermissionClickListener before each request; no request depends on it. */
    public static final int DEFAULT_FLAG = 0;

    public LinearLayout backgroundLayout;
    public View backgroundView;
    public ImageView locationIcon;
    public ImageView backgroundIcon;
    public ImageView micIcon;
    public ImageView telIcon;
    public ImageView upIcon;
    public TextView locationLabel;
    public TextView backgroundLabel;
    public TextView micLabel;
    public TextView telLabel;
    public TextView upLabel;
    public SharedPreferences prefs;

    public void Back(View v) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 triggers a refresh; results with any other code leave the icons as
        // they are.
        if (requestCode == 2) {
            refreshStatus();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_permissions);
        prefs = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        prefs.edit();

        LinearLayout background = findViewById(R.id.main);
        CardView cvLogo = findViewById(R.id.card_logo);
        ButtonStyler.styleBackButton(findViewById(R.id.bt_back), prefs, this);

        getWindow().setStatusBarColor(ButtonStyler.getPrimaryColor(prefs, this));
        background.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // Pick the window controller matching the running API level
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);

        // Инициализация остальных элементов
        backgroundView = findViewById(R.id.background_view);
        backgroundLayout = findViewById(R.id.background_ll);
        locationIcon = findViewById(R.id.location_iv);
        micIcon = findViewById(R.id.mic_iv);
        backgroundIcon = findViewById(R.id.background_iv);
        telIcon = findViewById(R.id.tel_iv);
        upIcon = findViewById(R.id.up_iv);
        locationLabel = findViewById(R.id.location_text);
        backgroundLabel = findViewById(R.id.background_text);
        micLabel = findViewById(R.id.mic_text);
        telLabel = findViewById(R.id.tel_text);
        upLabel = findViewById(R.id.up_text);

        // Indexes 1 to 4 go to location, background, microphone and phone in that order, and 0
        // goes to the overlay label.
        locationLabel.setOnClickListener(new PermissionClickListener(this, 1));
        backgroundLabel.setOnClickListener(new PermissionClickListener(this, 2));
        micLabel.setOnClickListener(new PermissionClickListener(this, 3));
        telLabel.setOnClickListener(new PermissionClickListener(this, 4));
        upLabel.setOnClickListener(new PermissionClickListener(this, 0));

        // The first refresh has to come after all the views above are assigned, because
        // refreshStatus writes to every icon and to the background row.
        refreshStatus();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, which Android delivers for an interrupted request, skips the
        // refresh just as another request code would.
        if (requestCode == 1 && grantResults.length > 0) {
            refreshStatus(); // Обновляем состояние после ответа
        }
    }

    /**
     * Every status starts at 0 and overlayStatus starts at true; these starting values are kept
     * when the version checks below are skipped.
     */
    public final void refreshStatus() {
        int locationStatus = 0;
        int backgroundStatus = 0;
        int micStatus = 0;
        int telStatus = 0;
        boolean overlayStatus = true;

        // Below Android M the checks are skipped, and since 0 equals
        // PackageManager.PERMISSION_GRANTED, every icon then shows ic_ok.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationStatus = CompatApi.checkFineLocation(this);

            // The background row is made visible only on Android Q and later; below Q,
            // backgroundStatus stays 0 and its icon shows ic_ok.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundStatus = CompatApi.checkBackgroundLocation(this);
                backgroundLayout.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
            }

            micStatus = CompatApi.checkRecordAudio(this);
            telStatus = CompatApi.checkPhoneState(this);
            // Settings.canDrawOverlays exists only from Android M, which is why it sits inside
            // this version check.
            overlayStatus = Settings.canDrawOverlays(this);
        }

        // A status equal to PERMISSION_GRANTED picks ic_ok; any other value, such as a denial,
        // picks ic_close.
        locationIcon.setImageResource(locationStatus == PackageManager.PERMISSION_GRANTED ? R.drawable.ic_ok : R.drawable.ic_close);
        backgroundIcon.setImageResource(backgroundStatus == PackageManager.PERMISSION_GRANTED ? R.drawable.ic_ok : R.drawable.ic_close);
        micIcon.setImageResource(micStatus == PackageManager.PERMISSION_GRANTED ? R.drawable.ic_ok : R.drawable.ic_close);
        telIcon.setImageResource(telStatus == PackageManager.PERMISSION_GRANTED ? R.drawable.ic_ok : R.drawable.ic_close);
        upIcon.setImageResource(overlayStatus ? R.drawable.ic_ok : R.drawable.ic_close);
    }
}
