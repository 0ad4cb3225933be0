/*
 * Edits an integer stored under screen_time in the private Setting preferences. onCreate shows the
 * stored value, or 0 when absent, as text and as the slider position, and hands slider changes to
 * a ValueSliderListener built with this activity and 0. Ok saves the slider position and closes.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.android.material.slider.Slider;

import unnamed.BaseActivity;
import unnamed.ValueSliderListener;

public class DialogScreenTime extends BaseActivity {

    public SharedPreferences prefs;
    public TextView valueText;
    public Slider slider;

    public void Ok(View view) {
        // The float slider value is cut toward zero before saving, so 4.8 becomes 4.
        prefs.edit().putInt("screen_time", (int) slider.getValue()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_dialog_screen_time);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        valueText = findViewById(R.id.textView1);
        valueText.setText(String.valueOf(prefs.getInt("screen_time", 0)));
        slider = findViewById(R.id.slider);
        slider.setValue(prefs.getInt("screen_time", 0));
        slider.addOnChangeListener(new ValueSliderListener(this, 0));
    }

}
