/*
 * Landscape settings screen that previews three text colours and opens a separate dialog activity
 * for each. The colours come from static fields on MyMethods and are applied in onCreate and again
 * in every onResume, so a value changed while a dialog is open shows once this screen is back in
 * front. Fullscreen and orientation are read from the "widget_pref" preferences before any view is
 * looked up. Both the menu's back item and the hardware back key finish with RESULT_OK and a push
 * transition.
 */
package com.talvotro.motorcar.Color;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.color.ColorNameDialog;
import com.talvotro.motorcar.color.ColorSpeedDialog;
import com.talvotro.motorcar.color.ColorUnitDialog;
import com.talvotro.motorcar.free.R;

public class Setting_Color_pro extends AppCompatActivity {
    SharedPreferences settings;
    TextView clockText;
    TextView dataText;
    TextView favText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_color_pro);

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences mPrefs = getSharedPreferences("widget_pref", 0);
        settings = getSharedPreferences("Setting", 0);

        // Both keys default to false when absent, which gives a windowed screen locked to standard
        // landscape.
        boolean fl_full_screen_switch = mPrefs.getBoolean("wChecked", false);
        applyFullscreen(fl_full_screen_switch);
        boolean orientation_switch = mPrefs.getBoolean("wChecked_orient", false);
        applyOrientation(orientation_switch);

        // These fields must be set before the update calls below, which dereference them.
        clockText = (TextView) findViewById(R.id.clock);
        dataText = (TextView) findViewById(R.id.data);
        favText = (TextView) findViewById(R.id.fav);

        updateClockColor();
        updateDataColor();
        updateFavColor();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies all three colours each time the activity resumes, which covers returning from
        // a dialog opened by ColorTime, ColorData or ColorFav.
        updateClockColor();
        updateDataColor();
        updateFavColor();
    }
    /**
     * The public method with a single View argument matches the signature Android requires for a
     * layout onClick handler; ColorData and ColorFav follow the same pattern.
     */
    public void ColorTime(View view)
    {
        Intent intent = new Intent(this, ColorNameDialog.class);
        startActivity(intent);
    }
    public void ColorData(View view)
    {
        Intent intent = new Intent(this, ColorSpeedDialog.class);
        startActivity(intent);
    }
    public void ColorFav(View view)
    {
        Intent intent = new Intent(this, ColorUnitDialog.class);
        startActivity(intent);
    }

    /**
     * The clock label shows MyMethods.wallpaperColor, the data label shows widgetColor, and the
     * fav label shows nameColor.
     */
    private void updateClockColor()
    {
        clockText.setTextColor(MyMethods.wallpaperColor);
    }
    private void updateDataColor()
    {
        dataText.setTextColor(MyMethods.widgetColor);
    }
    private void updateFavColor()
    {
        favText.setTextColor(MyMethods.nameColor);
    }
    /**
     * true lets the sensor choose either landscape direction; false fixes the standard landscape
     * direction.
     */
    private void applyOrientation(boolean orient) {
        if (orient)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    /**
     * The flag is cleared explicitly in the false case, so the window is not left fullscreen by an
     * earlier state.
     */
    private void applyFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the back item is handled here; any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_open_in,R.anim.push_open_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the activity, and every key event is still passed on to the
        // superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK ){
            overridePendingTransition(R.anim.push_open_in,R.anim.push_open_out);
            setResult(RESULT_OK);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
