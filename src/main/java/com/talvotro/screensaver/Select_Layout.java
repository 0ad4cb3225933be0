/*
 * Shows six clock layouts plus a back button and stores the index of the chosen layout. Each Face
 * handler writes a value from 0 to 5 under "Layout_position" in the "Setting" preferences and
 * closes the screen. onCreate styles the back button and status bar with colours from
 * "widget_pref" and hands the window to the insets controller picked for the running API level.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi20;
import unnamed.ButtonStyler;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;

public class Select_Layout extends FullscreenBaseActivity {
    /**
     * Opened in onCreate; the Face handlers depend on it being set before any of them runs.
     */
    public SharedPreferences settings;


    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
    /**
     * Face1 to Face6 store 0 to 5 respectively; apply writes asynchronously, so finish does not
     * wait for the disk write.
     */
    public void Face1(View view) {
        settings.edit().putInt( "Layout_position", 0).apply();
        finish();
    }

    public void Face2(View view) {
        settings.edit().putInt( "Layout_position", 1).apply();
        finish();
    }

    public void Face3(View view) {
        settings.edit().putInt( "Layout_position", 2).apply();
        finish();
    }

    public void Face4(View view) {
        settings.edit().putInt( "Layout_position", 3).apply();
        finish();
    }

    public void Face5(View view) {
        settings.edit().putInt( "Layout_position", 4).apply();
        finish();
    }

    public void Face6(View view) {
        settings.edit().putInt( "Layout_position", 5).apply();
        finish();
    }




    @Override
    public final void onBackPressed() {
        // The superclass call already ends the activity; the transition after it applies the same
        // push animation that Back uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clock_layout_activity);
        settings = getSharedPreferences("Setting", 0);


        SharedPreferences sharedPreferences = this.getSharedPreferences("widget_pref", 0);

        ButtonStyler.applyButtonStyle((ImageButton) findViewById(R.id.bt_back), sharedPreferences, this);

        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(sharedPreferences, this));


        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // Wraps the decor view and is passed to whichever controller the chain below builds.
        ActivityHolder activityHolder = new ActivityHolder(decorView);

        // The chain tests thresholds from highest to lowest and takes the first match: on API 28
        // it skips the 35 and 30 checks and builds InsetsControllerApi26, while anything below M
        // falls through to InsetsControllerApi20.
        int currentApiVersion = Build.VERSION.SDK_INT;

        // Pick the window controller matching the running API level
        (currentApiVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? new InsetsControllerApi35(window, activityHolder)
                : currentApiVersion >= Build.VERSION_CODES.R ? new InsetsControllerApi30(window, activityHolder)
                : currentApiVersion >= Build.VERSION_CODES.O ? new InsetsControllerApi26(window, activityHolder)
                : currentApiVersion >= Build.VERSION_CODES.M ? new InsetsControllerApi23(window, activityHolder)
                : new InsetsControllerApi20(window, activityHolder)).setLightStatusBars(false);

    }


}
