/*
 * Lets the user pick the app-grid column count and a margin with two sliders. It stores both in
 * the "Grid_XY" preferences and returns them to the caller. onCreate loads the saved values,
 * falling back to 7 columns and a margin of 10, and mirrors each slider into a text label. Ok
 * writes the values back and finishes with RESULT_OK.
 */
package com.talvotro.motorcar.app_menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.android.material.slider.Slider;

import unnamed.BaseActivity;

public class DialogGridApps extends BaseActivity {

    public SharedPreferences prefs;
    public TextView textView1;
    public TextView textView_y;

    public Slider seekBar;
    public Slider seekBar_y;

    /**
     * The float slider values are truncated to int, so 7.0 becomes 7. The same numbers go both to
     * preferences and to the result intent, so the caller need not re-read preferences.
     */
    public void Ok(View view) {
        prefs.edit()
                .putInt("grid_x", (int) seekBar.getValue())
                .putInt("margin", (int)seekBar_y.getValue())
                .apply();
        Intent intent = new Intent();
        intent.putExtra("grid_x", (int) seekBar.getValue());
        intent.putExtra("margin", (int)seekBar_y.getValue());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grid_all_apps_menu);

        prefs = getSharedPreferences("Grid_XY", 0);

        seekBar = findViewById(R.id.seekBar);
        // Material's Slider throws if the value is outside its range or off its step, so the
        // stored "grid_x" must stay inside the range the layout declares.
        seekBar.setValue(prefs.getInt("grid_x", 7));
        seekBar.addOnChangeListener((slider, value, fromUser) -> {
            textView1.setText(String.valueOf((int)value));
        });

        textView1 = findViewById(R.id.textView1);
        textView1.setTextSize(16);
        // The label is set directly because setValue ran before the listener was attached and so
        // never updated it.
        textView1.setText(String.valueOf(prefs.getInt("grid_x", 7)));

        seekBar_y = findViewById(R.id.seekBar_y);
        seekBar_y.setValue(prefs.getInt("margin", 10));
        seekBar_y.addOnChangeListener((slider, value, fromUser) -> {
            textView_y.setText(String.valueOf((int)value));
        });

        textView_y = findViewById(R.id.textView_y);
        textView_y.setTextSize(16);
        textView_y.setText(String.valueOf(prefs.getInt("margin", 10)));
    }
}
