/*
 * Lets the user choose the speed unit (kilometres or miles) and the temperature unit (Celsius or
 * Fahrenheit). The screen is coloured from "widget_pref" through ButtonStyler, then each
 * RadioGroup is set from stored state before its listener is attached. Speed changes go to a
 * CheckedChangeHandler; temperature changes are handled here by onCheckedChanged, which writes the
 * "Unit" key of the "Weather_Service" preferences.
 */
package com.talvotro.motorcar.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;

import unnamed.ActivityHolder;
import unnamed.ButtonStyler;
import unnamed.CheckedChangeHandler;
import unnamed.Dispatcher;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;

public class Setting_Unit extends FullscreenBaseActivity
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Speed unit index for kilometres; any other index read from Dispatcher selects the miles
     * button.
     */
    public static final int UNIT_KM = 0;
    public RadioGroup temperatureUnitGroup;
    public SharedPreferences widgetPrefs;

    /**
     * onCheckedChanged writes through this field, so onCreate must set it before the temperature
     * listener can fire.
     */
    public SharedPreferences weather_settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_unit);

        widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        LinearLayout main = findViewById(R.id.main);
        CardView card_logo = findViewById(R.id.card_logo);

        ImageButton bt_back = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(bt_back, widgetPrefs, this);
        Window window = getWindow();
        window.setStatusBarColor(ButtonStyler.getToolbarColor(widgetPrefs, this));
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
        card_logo.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));

        Window window1 = getWindow();
        View dv = getWindow().getDecorView();
        ActivityHolder controller = new ActivityHolder(dv);
        // Same API-level chain as Setting_Tasker: for example API 33 fails 35, passes 30 and gets
        // InsetsControllerApi30.
        int apiVersion = Build.VERSION.SDK_INT;
        (apiVersion >= 35 ? new InsetsControllerApi35(window1, controller)
                : apiVersion >= 30 ? new InsetsControllerApi30(window1, controller)
                : apiVersion >= 26 ? new InsetsControllerApi26(window1, controller)
                : apiVersion >= 23 ? new InsetsControllerApi23(window1, controller)
                : new InsetsControllerApi20(window1, controller)).setLightSystemBars(false);

        weather_settings = getSharedPreferences("Weather_Service", MODE_PRIVATE);

        RadioGroup group = findViewById(R.id.unit);
        // Also stores the unit in the static MyService.speedUnitIndex, so code reading that field
        // sees the value loaded here. Example: 0 checks unit_km; 1 or any other value checks
        // unit_miles.
        MyService.speedUnitIndex = Dispatcher.getSpeedUnit(this);
        int speedUnit = MyService.speedUnitIndex;
        if (speedUnit == UNIT_KM) {
            group.check(R.id.unit_km);
        } else {
            group.check(R.id.unit_miles);
        }
        // Attached after check(), so restoring the saved unit does not trigger the handler.
        group.setOnCheckedChangeListener(new CheckedChangeHandler(5, this));

        // celsius<->fahrenheit group
        String temperatureUnit = weather_settings.getString("Unit", "CELSIUS");
        temperatureUnitGroup = findViewById(R.id.c_f);
        // Only the exact string "CELSIUS", also the default when the key is missing, selects c;
        // any other stored value, such as "FAHRENHEIT", selects f.
        if (temperatureUnit.equals("CELSIUS")) {
            temperatureUnitGroup.check(R.id.c);
        } else {
            temperatureUnitGroup.check(R.id.f);
        }
        // Set after check() for the same reason as the speed group: the initial selection writes
        // nothing.
        temperatureUnitGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SharedPreferences.Editor editor = weather_settings.edit();
        // Writes only for the c and f buttons; any other checkedId leaves the preference
        // unchanged. apply() saves asynchronously.
        if (checkedId == R.id.c) {
            editor.putString("Unit", "CELSIUS").apply();
        } else if (checkedId == R.id.f) {
            editor.putString("Unit", "FAHRENHEIT").apply();
        }
    }

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        // Exit path for the system back action, with the same transition as Back.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }
}
