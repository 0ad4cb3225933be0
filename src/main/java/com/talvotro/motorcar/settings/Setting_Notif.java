/*
 * Lets the user turn three notification items on or off: speed, trip and time. The flags are kept
 * in the "Setting_Notif" preferences, while colors come from "widget_pref". The trip and time
 * checkboxes also show or hide a matching label on this screen. Leaving by either Back or the
 * system back key stops and then starts MyService before the activity finishes.
 */
package com.talvotro.motorcar.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ButtonStyler;

public class Setting_Notif extends FullscreenBaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    public SharedPreferences prefs;
    public TextView tripLabel;
    public TextView timeLabel;

    /**
     * Both exits do the same stop-then-start of MyService, so every way out of this screen
     * restarts the service.
     */
    public void Back(View v) {
        stopService(new Intent(getApplicationContext(), MyService.class));
        startService(new Intent(getApplicationContext(), MyService.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        stopService(new Intent(getApplicationContext(), MyService.class));
        startService(new Intent(getApplicationContext(), MyService.class));
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // prefs is reassigned to the same "Setting_Notif" file on each call, keeping writes apart
        // from the "widget_pref" file used for colors.
        prefs = getSharedPreferences("Setting_Notif", MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        int id = buttonView.getId();

        // Trip and time each store a flag and show or hide their label; speed only stores its
        // flag, and any other id is ignored.
        switch (id) {
            case R.id.checkBox_time:
                ed.putBoolean("notif_time", isChecked).apply();
                if (!isChecked) {
                    timeLabel.setVisibility(View.GONE);
                } else {
                    timeLabel.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.checkBox_trip:
                ed.putBoolean("notif_trip", isChecked).apply();
                if (!isChecked) {
                    tripLabel.setVisibility(View.GONE);
                } else {
                    tripLabel.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.checkBox_speed:
                ed.putBoolean("notif_speed", isChecked).apply();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notif);
        boolean isChecked;
        // sp supplies only the theme colors; the notification flags are read from the separate
        // prefs file below.
        SharedPreferences sp =
                getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        LinearLayout background = findViewById(R.id.main);
        CardView cvLogo = findViewById(R.id.card_logo);
        ButtonStyler.styleBackButton(findViewById(R.id.bt_back), sp, this);

        getWindow().setStatusBarColor(ButtonStyler.getPrimaryColor(sp, this));
        background.setBackgroundColor(ButtonStyler.getBackgroundColor(sp, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(sp, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // Pick the window controller matching the running API level
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);

        prefs = getSharedPreferences("Setting_Notif", MODE_PRIVATE);
        tripLabel = findViewById(R.id.probeg_app);
        timeLabel = findViewById(R.id.all_time_app);

        // All three flags default to false, so on a first launch every box starts unchecked.
        isChecked = prefs.getBoolean("notif_speed", false);
        CheckBox checkBox_speed = findViewById(R.id.checkBox_speed);
        checkBox_speed.setChecked(isChecked);

        isChecked = prefs.getBoolean("notif_trip", false);
        CheckBox checkBox_trip = findViewById(R.id.checkBox_trip);
        checkBox_trip.setChecked(isChecked);
        // Only the unchecked case is applied here; when the box is checked, the label keeps
        // whatever visibility the layout gives it.
        if (!isChecked) tripLabel.setVisibility(View.GONE);

        isChecked = prefs.getBoolean("notif_time", false);
        CheckBox checkBox_time = findViewById(R.id.checkBox_time);
        checkBox_time.setChecked(isChecked);
        if (!isChecked) timeLabel.setVisibility(View.GONE);

        // Listeners are attached after every setChecked, so restoring the stored state does not
        // trigger onCheckedChanged writes.
        checkBox_speed.setOnCheckedChangeListener(this);
        checkBox_trip.setOnCheckedChangeListener(this);
        checkBox_time.setOnCheckedChangeListener(this);
    }
}
