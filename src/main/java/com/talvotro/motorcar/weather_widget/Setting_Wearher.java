/*
 * Settings screen for the weather widget: it chooses how the location is found (GPS or a typed
 * city) and the temperature unit, and it opens the refresh period dialog. Each choice is written
 * at once to the "Weather_Service" preferences under "SEARCH_MODE", "City" and "Unit", not on
 * leaving. Window brightness, fullscreen and orientation come from two other preference files
 * before the controls are set up. The two switches are kept opposite to each other, and the city
 * input row shows only while city mode is on.
 */
package com.talvotro.motorcar.weather_widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;

public class Setting_Wearher extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private SharedPreferences prefs;

    private LinearLayout yahooSearchLayout;
    private EditText cityEdit;
    private Button searchButton;
    private RadioGroup unitGroup;
    private SwitchCompat gpsSwitch, citySwitch;
    private MyMethods app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_weather);

        app = (MyMethods) getApplication();
        SharedPreferences light = getSharedPreferences("Light_SP", MODE_PRIVATE);
        // Brightness is overridden only when "enable_light" is set; otherwise the window keeps the
        // system level.
        if (light.getBoolean("enable_light", false)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = MyMethods.alphaLevel;
            getWindow().setAttributes(lp);
        }

        SharedPreferences preferences = getSharedPreferences("widget_pref", MODE_PRIVATE);
        setFullscreen(preferences.getBoolean("wChecked", false));
        setLandscape(preferences.getBoolean("wChecked_orient", false));


        prefs = getSharedPreferences("Weather_Service", MODE_PRIVATE);

        yahooSearchLayout = (LinearLayout) findViewById(R.id.ll_search_yahoo);

        cityEdit = (EditText) findViewById(R.id.edittext_area);
        // Falls back to an empty string when no city has been saved, so the field starts blank.
        cityEdit.setText(prefs.getString("City", ""));
        cityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key saves; other editor actions are ignored. Returning false
                // leaves the system's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String city = cityEdit.getText().toString();
                    if (!TextUtils.isEmpty(city)) {
                        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(cityEdit.getWindowToken(), 0);
                        // Same check and save as the search button below, so either route stores
                        // the same text.
                        saveCity(city);
                    } else {
                        Toast.makeText(getApplicationContext(), "location is not inputted", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String city = cityEdit.getText().toString();
                if (!TextUtils.isEmpty(city)) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(cityEdit.getWindowToken(), 0);
                    saveCity(city);
                } else {
                    Toast.makeText(getApplicationContext(), "location is not inputted", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // "CELSIUS" is the default, so on first run the C button is checked; any other stored
        // value checks F.
        String unit = prefs.getString("Unit", "CELSIUS");
        unitGroup = (RadioGroup) findViewById(R.id.c_f);
        if (unit != null) {
            if (unit.equals("CELSIUS")) {
                unitGroup.check(R.id.c);
            } else {
                unitGroup.check(R.id.f);
            }
        }
        // The listener is attached after the initial check, so restoring the stored unit does not
        // write it again.
        unitGroup.setOnCheckedChangeListener(this);


        // Defaults to "GPS". A stored mode that is neither "GPS" nor "City" leaves both switches
        // off and hides the city row.
        String searchMode = prefs.getString("SEARCH_MODE", "GPS");
        gpsSwitch = (SwitchCompat) findViewById(R.id.switch_gps);
        if (searchMode.equals("GPS")) {
            gpsSwitch.setChecked(true);
        } else {
            gpsSwitch.setChecked(false);
        }
        // Attached after the initial setChecked, so restoring the saved state writes nothing.
        gpsSwitch.setOnCheckedChangeListener(this);


        citySwitch = (SwitchCompat) findViewById(R.id.switch_city);
        if (searchMode.equals("City")) {
            citySwitch.setChecked(true);
            setCityVisible(true);
        } else {
            citySwitch.setChecked(false);
            setCityVisible(false);
        }
        citySwitch.setOnCheckedChangeListener(this);

    }

    private void setFullscreen(boolean e) {
        if (e)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Both branches lock to landscape. True lets the sensor pick either landscape direction, and
     * false holds the single default landscape.
     */
    private void setLandscape(boolean l) {
        if (l)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Each switch forces the other to the opposite state, and that fires this method again for the
     * other switch. For example, turning GPS off writes "City" and checks the city switch. That
     * call writes "City" again and sets GPS off, which it already is, so no further callback fires
     * and the chain ends.
     */
    public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
        SharedPreferences.Editor editor = prefs.edit();
        switch (buttonview.getId()) {
            case R.id.switch_gps:
                if (isChecked) {
                    editor.putString("SEARCH_MODE", "GPS").apply();
                    citySwitch.setChecked(false);
                    setCityVisible(false);
                } else {
                    editor.putString("SEARCH_MODE", "City").apply();
                    citySwitch.setChecked(true);
                    setCityVisible(true);
                }
                break;
            case R.id.switch_city:
                if (isChecked) {
                    editor.putString("SEARCH_MODE", "City").apply();
                    gpsSwitch.setChecked(false);
                    setCityVisible(true);
                } else {
                    editor.putString("SEARCH_MODE", "GPS").apply();
                    gpsSwitch.setChecked(true);
                    setCityVisible(false);
                }
                break;
        }
    }

    /**
     * Any other id, such as -1 when the group is cleared, writes nothing.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SharedPreferences.Editor editor = prefs.edit();
        switch (checkedId) {
            case R.id.c:
                editor.putString("Unit", "CELSIUS").apply();
                break;
            case R.id.f:
                editor.putString("Unit", "FAHRENHEIT").apply();
                break;
        }
    }

    private void setCityVisible(boolean visible) {
        if (visible) {
            yahooSearchLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            yahooSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the period dialog; the period is saved there, not here.
     */
    public void Update_Weather(View v) {
        Intent i = new Intent(Setting_Wearher.this, DialogUpdateWeather.class);
        startActivity(i);
    }

    private void saveCity(String city) {
        prefs.edit().putString("City", city).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same push animations as the back menu item.
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.back:
                // The service is started with "action" 1 before closing; the hardware back key
                // closes the screen without starting it.
                startService(new Intent(getApplicationContext(), Weather_Service.class)
                        .putExtra("action", 1));
                finish();
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
