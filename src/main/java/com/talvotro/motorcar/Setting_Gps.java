/*
 * Shows the GPS options and the current speed unit. onCreate applies the brightness, fullscreen
 * and orientation prefs, restores two widget_pref checkboxes before attaching the listener, and
 * fills the unit label. onResume fills that label again, so it reflects any unit change made while
 * this screen was hidden. Changing the second checkbox also restarts MyService.
 */
package com.talvotro.motorcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import unnamed.UnitSettings;

public class Setting_Gps extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Last value read from UnitSettings: 0 selects the km/h label, any other value the miles
     * label.
     */
    private int unit;

    MyMethods app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_gps);

        app = (MyMethods) getApplication();

        SharedPreferences preferences = getSharedPreferences("Light_SP", MODE_PRIVATE);
        boolean light = preferences.getBoolean("enable_light", false);
        // Only the light-on case is handled: with it off, the window keeps its default brightness,
        // and nothing later in this class changes it, since onResume touches only the unit label.
        if (light) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = MyMethods.alphaLevel;
            getWindow().setAttributes(params);
        }

        SharedPreferences widgetRead = getSharedPreferences("widget_pref", 0);
        boolean checked_hide = widgetRead.getBoolean("wChecked", false);
        setFullscreen(checked_hide);
        boolean checked_orient = widgetRead.getBoolean("wChecked_orient", false);
        setLandscape(checked_orient);

        //General Settings Check box

        boolean checked_gps = widgetRead.getBoolean("wChecked_gps", true);
        // This box defaults to true, unlike the other widget_pref boxes, so it shows ticked when
        // the key was never saved.
        CheckBox box_gps = (CheckBox) findViewById(R.id.checkBox_gps);
        box_gps.setChecked(checked_gps);

        boolean checked_gps_old = widgetRead.getBoolean("new_gps", false);
        CheckBox box_gps_old = (CheckBox) findViewById(R.id.checkBox_gps_old);
        box_gps_old.setChecked(checked_gps_old);

        // Attached after setChecked so restoring the boxes does not run onCheckedChanged, which
        // for the second box would restart MyService.
        box_gps.setOnCheckedChangeListener(this);
        box_gps_old.setOnCheckedChangeListener(this);

        //General Unit Setting

        TextView txtView = (TextView) findViewById(R.id.textView12);

        unit = UnitSettings.getUnit(this);

        // 0 shows the km/h text; any other value, such as 1, shows the miles text.
        if (unit == 0) {
            txtView.setText(getString(R.string.km_h_setting));
        } else {
            txtView.setText(getString(R.string.ml_h_setting));
        }


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences widgetRead = getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor widgetWrite = widgetRead.edit();

        switch (buttonView.getId()) {
            case R.id.checkBox_gps:
                widgetWrite.putBoolean("wChecked_gps", isChecked);
                widgetWrite.apply();
                break;
            case R.id.checkBox_gps_old:
                // apply puts the value in memory at once, so reads in this process see it before
                // the disk write completes.
                widgetWrite.putBoolean("new_gps", isChecked);
                widgetWrite.apply();

                // Stopping and then starting again gives MyService a fresh start after the pref
                // change; each toggle of the box causes one restart.
                Intent stopMyService = new Intent(getApplicationContext(), MyService.class);
                stopService(stopMyService);
                Intent startMyService = new Intent(getApplicationContext(), MyService.class);
                startService(startMyService);
                break;
        }
    }

    /**
     * Landscape either way; true lets the sensor choose between the two landscape sides.
     */
    private void setLandscape(boolean checked) {
        if (checked) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setFullscreen(boolean checked) {
        if (checked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    //setting unit

    public void Unit(View view) {
        // Opened with no request code; the label is refreshed in onResume rather than from a
        // result.
        Intent int_Settings_unit = new Intent(this, Dialog_Unit.class);
        startActivity(int_Settings_unit);

    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed so it applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume () {
        // Also runs right after onCreate, so on first launch the unit is read and the label set
        // twice.
        super.onResume();
        TextView txtView = (TextView) findViewById(R.id.textView12);

        unit = UnitSettings.getUnit(this);

        if (unit == 0) {
            txtView.setText(getString(R.string.km_h_setting));
        } else {
            txtView.setText(getString(R.string.ml_h_setting));
        }
    }


}
