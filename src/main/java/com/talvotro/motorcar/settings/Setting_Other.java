/*
 * Builds the extra-settings screen with the same theme colors and status-bar setup as the other
 * settings screens. It holds one checkbox whose state is stored as "two_swype" in "widget_pref",
 * and a Gesture handler that opens Setting_Gesture on top of this screen.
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

import androidx.appcompat.widget.Toolbar;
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

public class Setting_Other extends FullscreenBaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    public SharedPreferences prefs;

    public void Back(View v) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    /**
     * This activity is not finished here, so returning from Setting_Gesture brings the user back
     * to this screen.
     */
    public void Gesture(View v) {
        Intent intent = new Intent(this, Setting_Gesture.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes go to the same "widget_pref" file read in onCreate, and only the two-swipe box is
        // handled.
        SharedPreferences sp = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        int id = buttonView.getId();

        if (id == R.id.checkBox_two_swype) {
            ed.putBoolean("two_swype", isChecked);
            ed.apply();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dop);

        prefs = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setToolbar(mToolbar);

        LinearLayout background = findViewById(R.id.main);
        CardView cvLogo = findViewById(R.id.card_logo);
        CardView cvGesture = findViewById(R.id.cv_gesture);
        ButtonStyler.styleBackButton(findViewById(R.id.bt_back), prefs, this);

        getWindow().setStatusBarColor(ButtonStyler.getPrimaryColor(prefs, this));
        background.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        mToolbar.setBackgroundColor(ButtonStyler.getPrimaryColor(prefs, this));
        cvLogo.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        cvGesture.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));

        Window window = getWindow();
        ActivityHolder holder = new ActivityHolder(getWindow().getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // Pick the window controller matching the running API level
        (sdk >= 35 ? new InsetsControllerApi35(window, holder)
                : sdk >= 30 ? new InsetsControllerApi30(window, holder)
                : sdk >= 26 ? new InsetsControllerApi26(window, holder)
                : sdk >= 23 ? new InsetsControllerApi23(window, holder)
                : new InsetsControllerApi20(window, holder)).setLightStatusBars(false);

        getSharedPreferences("Weather_Service", MODE_PRIVATE);
        // A missing key defaults to true, so the option starts enabled on a first launch.
        boolean twoSwype = prefs.getBoolean("two_swype", true);
        CheckBox twoSwypeCheckBox = findViewById(R.id.checkBox_two_swype);
        twoSwypeCheckBox.setChecked(twoSwype);
        // The listener is attached after setChecked, so restoring the stored value does not write
        // it again.
        twoSwypeCheckBox.setOnCheckedChangeListener(this);
    }
}
