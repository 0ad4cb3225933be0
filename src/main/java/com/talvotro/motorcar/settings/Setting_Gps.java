/*
 * Shows an options screen. onCreate themes the views from widget_pref, sets the status bar style
 * through an API-specific controller and restores three checkboxes from stored booleans. Only
 * after that does it register the activity as their shared change listener. onCheckedChanged
 * dispatches on the view id, writing debug_mode and Double_Start back to widget_pref and showing a
 * toast for the multi box. notification_access opens the system notification listener settings.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;

public class Setting_Gps extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Layout onClick handler that closes the screen with the push_open transition pair.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    /**
     * Layout onClick handler that opens the system screen for notification listener access; no
     * result is read back.
     */
    public void notification_access(View view) {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Preferences are reopened on each change. apply updates the in-memory values at once and
        // writes to disk in the background.
        SharedPreferences backgroundPreferences = getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor preferenceEditor = backgroundPreferences.edit();
        // Switching on the view id lets one listener serve all three boxes; any other id falls to
        // default and changes nothing.
        switch (compoundButton.getId()) {
            case R.id.checkBox_debug:
                preferenceEditor.putBoolean("debug_mode", z);
                preferenceEditor.apply();
                return;
            case R.id.checkBox_double:
                preferenceEditor.putBoolean("Double_Start", z);
                preferenceEditor.apply();
                return;
            case R.id.checkBox_multi:
                Toast.makeText(this, "The function is still in development", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_gps);
        SharedPreferences backgroundPreferences = getSharedPreferences("widget_pref", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
        CardView cardLogo = (CardView) findViewById(R.id.card_logo);
        ImageButton backButton = (ImageButton) findViewById(R.id.bt_back);
        ButtonStyler.styleButton(backButton, backgroundPreferences, this);
        getWindow().setStatusBarColor(ButtonStyler.getBarColor(backgroundPreferences, this));
        mainLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(backgroundPreferences, this));
        toolbar.setBackgroundColor(ButtonStyler.getBarColor(backgroundPreferences, this));
        cardLogo.setCardBackgroundColor(ButtonStyler.getCardColor(backgroundPreferences, this));

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ActivityHolder activityHolder = new ActivityHolder(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        // Pick the system bar controller matching the API level
        (sdkInt >= 35 ? new InsetsControllerApi35(window, activityHolder)
                : sdkInt >= 30 ? new InsetsControllerApi30(window, activityHolder)
                : sdkInt >= 26 ? new InsetsControllerApi26(window, activityHolder)
                : sdkInt >= 23 ? new InsetsControllerApi23(window, activityHolder)
                : new InsetsControllerApi20(window, activityHolder)).setLightStatusBars(false);

        // Defaults differ by key: multiwidget and debug_mode start unchecked, while Double_Start
        // starts checked.
        boolean multiWidgetEnabled = backgroundPreferences.getBoolean("multiwidget", false);
        CheckBox checkBoxMulti = (CheckBox) findViewById(R.id.checkBox_multi);
        checkBoxMulti.setChecked(multiWidgetEnabled);

        boolean doubleStartEnabled = backgroundPreferences.getBoolean("Double_Start", true);
        CheckBox checkBoxDouble = (CheckBox) findViewById(R.id.checkBox_double);
        checkBoxDouble.setChecked(doubleStartEnabled);

        boolean debugModeEnabled = backgroundPreferences.getBoolean("debug_mode", false);
        CheckBox checkBoxDebug = (CheckBox) findViewById(R.id.checkBox_debug);
        checkBoxDebug.setChecked(debugModeEnabled);

        // Listeners are attached only after the restored states are set, so restoring neither
        // writes the same values back nor shows the toast.
        checkBoxMulti.setOnCheckedChangeListener(this);
        checkBoxDouble.setOnCheckedChangeListener(this);
        checkBoxDebug.setOnCheckedChangeListener(this);
    }
}
