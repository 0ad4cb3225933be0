/*
 * Serves as the settings hub. onCreate reads theme colours from the "widget_pref" preferences
 * through ButtonStyler and applies them to the status bar, toolbar, background and cards. It then
 * picks a window controller by API level and sets the texts and visibility that depend on the
 * package. refreshDefaultLauncher and updatePermissionWarning run at creation and again on every
 * resume, so the default-home card and the permission warning pick up changes the user made in
 * other screens. The other View-taking methods are click handlers that open sub-screens or system
 * settings with the same slide transition. Screens started with request code 1 close this hub when
 * they return RESULT_OK.
 */
package com.talvotro.motorcar.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.About;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Send;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;
import com.talvotro.screensaver.Setting_Clock;

import java.util.Locale;
import java.util.Objects;

import unnamed.AlertDialogParams;
import unnamed.ButtonStyler;
import unnamed.CompatHelpers;
import unnamed.ActivityHolder;
import unnamed.DialogBuilderWrapper;
import unnamed.FullscreenBaseActivity;
import unnamed.ClickHandler;
import unnamed.LocalBroadcaster;
import unnamed.MessageBuilder;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;

public class Setting_Activity extends FullscreenBaseActivity {
    /**
     * DEFAULT_VALUE > 0 evaluates to false, so boolean preferences read with it default to off.
     */
    public static final int DEFAULT_VALUE = 0;

    public TextView rateText;
    /**
     * These are set in onCreate before refreshDefaultLauncher, the rate text and google_play
     * compare against them, so those calls need onCreate to have run first.
     */
    public String freePackage, mainPackage, currentPackage;
    public RelativeLayout permissionLayout;
    public CardView exitCard;
    public View permissionView;

    @Override
    public final void onBackPressed() {
        // The transition is applied after super has started closing the activity, and finish() is
        // called again so that the close happens even if super does not finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Every colour and flag on this screen comes from the "widget_pref" file, which
        // Setting_Automation also reads and writes.
        final SharedPreferences widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LinearLayout background_color = findViewById(R.id.Light_ScrollView);
        CardView first_card = findViewById(R.id.card1);
        CardView other_card = findViewById(R.id.card2);
        exitCard = findViewById(R.id.exit_cl);
        final ImageButton but_back = findViewById(R.id.bt_back);
        ButtonStyler.applyStyle(but_back, widgetPrefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        background_color.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));

        toolbar.setBackgroundColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        first_card.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        other_card.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        exitCard.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        // Pick the window controller for the running API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ActivityHolder decorController = new ActivityHolder(decorView);
        // The ternary takes the first threshold the running level reaches, checking from the
        // highest down: for example, sdk 33 fails 35 and passes 30, so InsetsControllerApi30 is
        // used. Anything below 23 falls through to InsetsControllerApi20.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new InsetsControllerApi35(window, decorController)
                : sdk >= 30 ? new InsetsControllerApi30(window, decorController)
                : sdk >= 26 ? new InsetsControllerApi26(window, decorController)
                : sdk >= 23 ? new InsetsControllerApi23(window, decorController)
                : new InsetsControllerApi20(window, decorController)).setLightStatusBars(false);
        View view = findViewById(R.id.radar_view);
        RelativeLayout rlView = findViewById(R.id.radar_rl);
        permissionLayout = findViewById(R.id.rl_permission);
        permissionView = findViewById(R.id.view_per);
        rateText = findViewById(R.id.tv_rate);

        mainPackage = "com.talvotro.motorcar";
        freePackage = "com.talvotro.motorcar.free";
        currentPackage = this.getApplicationContext().getPackageName();
        // Only the main and free package names get the first store label. Any other package name
        // gets the alternative store label. google_play uses the same test to choose its link
        // scheme.
        if (currentPackage.equals(mainPackage) || currentPackage.equals(freePackage)) {
            rateText.setText(getString(R.string.slide_start_checkbox) + " Store ");
        } else {
            rateText.setText(getString(R.string.slide_start_checkbox) + " AppGallery ");
        }
        RelativeLayout crown = findViewById(R.id.RL_crown);
        View visualCrown = findViewById(R.id.V_crown);
        String country = Locale.getDefault().getCountry().toUpperCase();
        String countryISOSim = Locale.getDefault().getLanguage().toLowerCase();
        String countrySimAll = "RU";
        // Region check currently has no effect
        if (country.equals(countrySimAll) ||
                country.equals("BY") ||
                country.isEmpty() && countryISOSim.equals("ru") ||
                country.isEmpty() && countryISOSim.equals("be")
        ) {

        }
        // The crown entry, whose click opens PurchasesActivity, is shown only when running as the
        // free package.
        if (currentPackage.equals(freePackage)) {
            crown.setVisibility(View.VISIBLE);
            visualCrown.setVisibility(View.VISIBLE);

        } else {
            crown.setVisibility(View.GONE);
            visualCrown.setVisibility(View.GONE);
        }
        CheckBox cbDebug = findViewById(R.id.cb_debug);
        // The box starts from the stored "CrashHandler" flag, which is off when unset. Each toggle
        // is written at once with apply(), which saves in the background.
        cbDebug.setChecked(widgetPrefs.getBoolean("CrashHandler", DEFAULT_VALUE > 0));

        cbDebug.setOnCheckedChangeListener((arg0, isChecked) -> {
            SharedPreferences.Editor editorReadPackage = widgetPrefs.edit();
            editorReadPackage.putBoolean("CrashHandler", isChecked);
            editorReadPackage.apply();
        });

        // Both calls rely on exitCard, permissionLayout, permissionView and currentPackage, which
        // are assigned above. Calling them earlier would dereference null fields.
        refreshDefaultLauncher();

        updatePermissionWarning();
    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY to find which package handles the home
     * screen. Any exception, such as a null resolve result, is swallowed and leaves
     * currentHomePackage null. currentPackage.equals(null) is false, so that case is shown as "not
     * the default launcher".
     */
    public final void refreshDefaultLauncher() {
        Intent i = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        String currentHomePackage = null;
        try {
            currentHomePackage =
                    getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception ignored) {
        }
        TextView tv = findViewById(R.id.cl_default);
        if (currentPackage.equals(currentHomePackage)) {
            tv.setText(R.string.app_name);
            // When this app is the default launcher the exit card is hidden. Otherwise the card,
            // whose Exit handler stops the service, stays reachable.
            exitCard.setVisibility(View.GONE);
        } else {
            tv.setText(R.string.cl_no_default);
            tv.setTextColor(Color.rgb(255, 9, 0));
            exitCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each permission counts as granted when its check returns 0, which is
     * PackageManager.PERMISSION_GRANTED. Below API 23 nothing is checked, so the states stay 0,
     * overlay stays true and the warning is hidden. Background location is only checked from API
     * 29. For example, with fine location granted but audio recording denied (a non-zero result),
     * the warning is shown.
     */
    public final void updatePermissionWarning() {
        int locationState = 0, backgroundLocationState = 0, microState = 0, callState = 0;
        boolean isDisplayOverlay = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationState = CompatHelpers.checkFineLocationPermission(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundLocationState = CompatHelpers.checkBackgroundLocationPermission(this);
            }
            microState = CompatHelpers.checkRecordAudioPermission(this);
            callState = CompatHelpers.checkPhoneStatePermission(this);
            isDisplayOverlay = Settings.canDrawOverlays(this);
        }

        if (locationState == 0 && backgroundLocationState == 0 && microState == 0 && callState == 0 && isDisplayOverlay) {
            permissionLayout.setVisibility(View.GONE);
            permissionView.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            permissionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        // Re-running both checks here lets the screen reflect a launcher choice or permission
        // grant made while another screen was in front.
        super.onResume();
        refreshDefaultLauncher();
        updatePermissionWarning();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by Display and setting_theme, so an OK result from either of them
        // also closes this screen. Request code 0 from android() is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    public void Display(View v) {
        Intent intent = new Intent(this, Setting_Interface.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Launcher(View v) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void android(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // A missing settings screen is reported with a toast. The transition below runs in
            // either case.
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Android settings not found", Toast.LENGTH_LONG).show();
        }
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void bt_backup(View v) {
        Intent intent = new Intent(this, Setting_Backup.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void google_play(View v) {
        // Both branches open a store details page for this package. They differ only in URI
        // scheme, which follows the same package test as the rate label. The toast covers devices
        // with no handler for that scheme.
        if (currentPackage.equals(mainPackage) || currentPackage.equals(freePackage)) {
            String uri = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            try {
                startActivity(intent);
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play), Toast.LENGTH_LONG).show();
            }
        } else {
            String uri = "appmarket://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            try {
                startActivity(intent);
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void Back(View v) {
        // finish() comes before the transition call, so the close animation uses the push_open
        // pair.
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void About(View v) {
        Intent intent = new Intent(this, About.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void automation(View v) {
        Intent intent = new Intent(this, Setting_Automation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    public void gps(View v) {
        Intent intent = new Intent(this, Setting_Gps.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    public void Other_setting(View view) {
        Intent intent = new Intent(this, Setting_Other.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    public void Click_widget(View view) {
    }

    public void help(View view) {

        Intent intent = new Intent(this, Help_YouTube.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Screen_Help(View v) {
        try {
            // Any exception from starting the view intent, not just a missing handler, is reported
            // with the same toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/6rr6aJF0DGI")));
        } catch (Exception anfe) {
            Toast.makeText(getApplicationContext(), "YouTube is not installed", Toast.LENGTH_LONG).show();
        }
    }

    //setting theme
    public void setting_theme(View v) {
        Intent intent = new Intent(this, MainActivity_Theme_Download.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Edit_Theme(View v) {
        // Only sets the shared static flag and closes this screen. No other activity is started
        // from here.
        MyMethods.isActive = true;
        finish();
    }

    public void Clock(View v) {
        Intent intent = new Intent(this, Setting_Clock.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void crown(View v) {
        Intent intent = new Intent(this, PurchasesActivity.class);
        startActivity(intent);
    }

    public void Exit(final View v) {
        // Sends the "closeSpeedActivity" broadcast through LocalBroadcaster and stops MyService.
        // This screen itself stays open.
        LocalBroadcaster.getInstance(this).sendBroadcast(new Intent("closeSpeedActivity"));
        stopService(new Intent(getApplicationContext(), MyService.class));
    }

    public void Player_setting(View v) {
        Intent intent = new Intent(this, Setting_Player.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Navigation(View v) {
        Intent intent = new Intent(this, Setting_Navigation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Radar_setting(View v) {
        Intent intent = new Intent(this, Setting_Radar.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void setting_permission(View v) {
        Intent intent = new Intent(this, Setting_Permission.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    //telegram
    public void telegram(View v) {
        // The inflated layout is stored in the builder's AlertDialogParams before buildDialog(),
        // so the built dialog shows that view. The layout's button is styled from the same
        // preferences, and its clicks go to ClickHandler with selector 5.
        final SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        final DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.setting_telegram, null);
        ((AlertDialogParams) builder.value).view = dialogView;
        Button telegram = dialogView.findViewById(R.id.telegram);
        ButtonStyler.applyStyle(telegram, pref, this);
        telegram.setOnClickListener(new ClickHandler(5, this));
        final Dialog telegramDialog = builder.buildDialog();
        telegramDialog.show();
        // The background colour is set after show(). requireNonNull throws if the dialog has no
        // window.
        ColorDrawable dialogColor = new ColorDrawable(ButtonStyler.getDialogColor(pref, this));
        Objects.requireNonNull(telegramDialog.getWindow()).setBackgroundDrawable(dialogColor);
    }

    public void send(View v) {
        Intent intent = new Intent(this, Send.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
}
