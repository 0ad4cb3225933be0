/*
 * A settings screen that shows the chosen icon pack name and opens a dialog to pick a new one.
 * onCreate applies the optional screen brightness from "Light_SP", then fullscreen and orientation
 * from "widget_pref", and binds the button. onResume reloads the stored pack name from the
 * "iconPack" preferences each time the screen returns, so a choice saved while away shows up.
 */
package com.talvotro.motorcar.SettingsActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;

import unnamed.BaseActivity;
import unnamed.IconPackDialog;

public class Icon_Settings extends BaseActivity implements View.OnClickListener {

    MyMethods app;

    private TextView pack_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_settings_layout);
        app = (MyMethods) getApplication();

        SharedPreferences Light_SP = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
        boolean vatStateL = Light_SP.getBoolean("enable_light", false);

        // Brightness is overridden only for this window and only when the light option is on;
        // otherwise the system level stays.
        if (vatStateL) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = MyMethods.alphaLevel;
            getWindow().setAttributes(lp);
        }

        // Bound before onResume, which writes to it, and kept as a field so setIconPackName can
        // update it.
        pack_name = (TextView) findViewById(R.id.this_icon_pack_name);

        SharedPreferences prefs = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        applyFullscreen(prefs.getBoolean("wChecked", false)); //Полноэкранный
        applyOrientation(prefs.getBoolean("wChecked_orient", false)); //орренцтация

        Button pack = (Button) findViewById(R.id.this_icon_pack_button);
        pack.setOnClickListener(this);
    }
    /**
     * True lets the sensor pick either landscape direction; false fixes standard landscape.
     */
    private void applyOrientation(boolean landscape) {

        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Flags are cleared as well as added so the window matches the preference either way.
     */
    private void applyFullscreen(boolean fullscreen) {

        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.this_icon_pack_button:

                // The tag identifies the dialog in the fragment manager.
                new IconPackDialog().show(getFragmentManagerInstance(), "Dialog_choes_iconpack");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("iconPack", Context.MODE_PRIVATE);
        SharedPreferences.Editor iconPack = prefs.edit();
        String iconPackName = prefs.getString("iconPack_app", null);

        // With no stored name the label keeps its layout text.
        if(iconPackName != null)
        {
            pack_name.setText(iconPackName);
        }
    }

    /**
     * Updates the label at once, without waiting for the next onResume.
     */
    public void setIconPackName(String Name)
    {
        pack_name.setText(Name);
    }
    @Override
    public void onBackPressed() {
        // The exit animation is set after the default back handling so it applies to this
        // activity's closing.
        super.onBackPressed();

        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the back item is handled here, closing with the same animation as the back key;
        // other items go to the superclass.
        boolean eventConsumed = false;

        switch (item.getItemId()) {
            case R.id.back:

                finish();
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

                eventConsumed = true;
                break;

            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return eventConsumed;
    }
}
