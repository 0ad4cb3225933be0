/*
 * Shows the backup settings screen. onCreate inflates the layout and colors the background, logo
 * card, back button, toolbar and status bar with values ButtonStyler reads from the widget_pref
 * preferences. It then sets the status bar icon style through a controller chosen by API level,
 * and wires the backup and recover buttons to BackupClickListener instances. The Back button and
 * the system back key both leave with the same push_open transition pair.
 */
package com.talvotro.motorcar.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.BackupClickListener;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;

public class Setting_Backup extends FullscreenBaseActivity {
    /**
     * Public and taking a View, as a layout onClick handler must; it closes the screen and
     * replaces the default exit animation with the push_open pair.
     */
    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
    
    @Override
    public final void onBackPressed() {
        // Makes the system back key match the Back button: after the default back handling, the
        // push_open transition is applied and the activity is finished.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_backup);
        // Mode 0 opens the widget_pref file privately. Every color below is read from it only here
        // in onCreate, so color changes made elsewhere appear the next time this screen is
        // created.
        SharedPreferences sharedPreferences = getSharedPreferences("widget_pref", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main);
        CardView cardView = (CardView) findViewById(R.id.card_logo);
        ImageButton imageButton = (ImageButton) findViewById(R.id.bt_back);
        linearLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(sharedPreferences, this));
        cardView.setCardBackgroundColor(ButtonStyler.getCardColor(sharedPreferences, this));
        ButtonStyler.styleButton(imageButton, sharedPreferences, this);
        getWindow().setStatusBarColor(ButtonStyler.getBarColor(sharedPreferences, this));
        linearLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(sharedPreferences, this));
        toolbar.setBackgroundColor(ButtonStyler.getBarColor(sharedPreferences, this));
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The holder wraps the decor view and is passed, with the window, to whichever controller
        // the SDK check below picks.
        ActivityHolder activityHolder = new ActivityHolder(decorView);
        // Every branch ends in setLightStatusBars(false), so the bar appearance is the same on all
        // API levels; only the controller class differs.
        int i = Build.VERSION.SDK_INT;
        // Pick the system bar controller matching the API level
        (i >= 35 ? new InsetsControllerApi35(window, activityHolder)
                : i >= 30 ? new InsetsControllerApi30(window, activityHolder)
                : i >= 26 ? new InsetsControllerApi26(window, activityHolder)
                : i >= 23 ? new InsetsControllerApi23(window, activityHolder)
                : new InsetsControllerApi20(window, activityHolder)).setLightStatusBars(false);
        ((Button) findViewById(R.id.bt_backup)).setOnClickListener(new BackupClickListener(this, 0));
        ((Button) findViewById(R.id.bt_recover)).setOnClickListener(new BackupClickListener(this, 1));
    }
    
    public static final int DEFAULT_VALUE = 0;
    public void help_0(View view) {
    }
}
