/*
 * Edits a text size stored under size_mun in the private Setting preferences, defaulting to 70. A
 * "12 -" label at a fixed 70 sits beside a "12" preview drawn at the stored size, and the slider
 * starts there. Changes go to PreviewSliderListener(this, 2), touch start and stop go to
 * ActivitySliderTouchListener(this, 0), and Ok saves the slider value and closes.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.android.material.slider.Slider;

import unnamed.ActivitySliderTouchListener;
import unnamed.BaseActivity;
import unnamed.PreviewSliderListener;

public class DialogSizeMun extends BaseActivity {

    public SharedPreferences prefs;
    public TextView titleText;
    public Slider slider;
    public TextView valueText;

    public void Ok(View view) {
        // The float is cut toward zero, so 70.6 would be saved as 70.
        prefs.edit().putInt("size_mun", (int) slider.getValue()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_dialog_size);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(70);
        titleText.setText("12 -");
        valueText = findViewById(R.id.textView2);
        valueText.setTextSize(prefs.getInt("size_mun", 70));
        valueText.setText("12");
        //size
        slider = findViewById(R.id.slider);
        // The stored size must fit the slider's configured range, since Material Slider rejects
        // values outside it.
        slider.setValue(prefs.getInt("size_mun", 70));
        slider.addOnChangeListener(new PreviewSliderListener(this, 2));
        slider.addOnSliderTouchListener(new ActivitySliderTouchListener(this, 0));

    }

}
