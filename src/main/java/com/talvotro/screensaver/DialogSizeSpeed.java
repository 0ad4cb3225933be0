/*
 * Edits a text size stored under size_speed in the private Setting preferences, defaulting to 50.
 * A "12 -" label at a fixed 50 sits beside a "12" preview drawn at the stored size, and the slider
 * starts there. Changes go to PreviewSliderListener(this, 3), touch start and stop go to
 * SliderTouchListener(2), and Ok saves the cut-down slider value and closes.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.android.material.slider.Slider;

import unnamed.BaseActivity;
import unnamed.PreviewSliderListener;
import unnamed.SliderTouchListener;

public class DialogSizeSpeed extends BaseActivity {

    public SharedPreferences prefs;
    public TextView titleText;
    public Slider slider;
    public TextView valueText;

    public void Ok(View view) {
        prefs.edit().putInt("size_speed", (int) slider.getValue()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_dialog_size);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(50);
        titleText.setText("12 -");
        valueText = findViewById(R.id.textView2);
        // A plain number passed to setTextSize is taken in scaled pixels, so a stored 50 previews
        // at 50sp.
        valueText.setTextSize(prefs.getInt("size_speed", 50));
        valueText.setText("12");
        //size
        slider = findViewById(R.id.slider);
        // The stored size must fit the slider's configured range, since Material Slider rejects
        // values outside it.
        slider.setValue(prefs.getInt("size_speed", 50));
        slider.addOnChangeListener(new PreviewSliderListener(this, 3));
        slider.addOnSliderTouchListener(new SliderTouchListener(2));

        // These lookups return the same views, so the fields and their text keep the state set
        // above.
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(50);
        titleText.setText("12 -");
        valueText = findViewById(R.id.textView2);
        valueText.setTextSize(prefs.getInt("size_speed", 50));
        valueText.setText("12");

    }
}
