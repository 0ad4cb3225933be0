/*
 * Edits a text size stored under size_data in the private Setting preferences, defaulting to 20. A
 * "12 -" label at a fixed 20 sits beside a "12" preview drawn at the stored size, and the slider
 * starts there. Changes go to PreviewSliderListener(this, 1), touch start and stop go to
 * SliderTouchListener(1), and Ok saves the cut-down slider value and closes.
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

public class DialogSizeData extends BaseActivity {

    public SharedPreferences prefs;
    public TextView titleText;
    public Slider slider;
    public TextView valueText;

    public void Ok(View view) {
        prefs.edit().putInt("size_data", (int) slider.getValue()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_dialog_size);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(20);
        titleText.setText("12 -");
        valueText = findViewById(R.id.textView2);
        // A plain number passed to setTextSize is taken in scaled pixels, so a stored 20 previews
        // at 20sp.
        valueText.setTextSize(prefs.getInt("size_data", 20));
        valueText.setText("12");
        //size
        slider = findViewById(R.id.slider);
        // The stored size must fit the slider's configured range, since Material Slider rejects
        // values outside it.
        slider.setValue(prefs.getInt("size_data", 20));
        slider.addOnChangeListener(new PreviewSliderListener(this, 1));
        slider.addOnSliderTouchListener(new SliderTouchListener(1));

        // These lookups return the same views, so the fields and their text keep the state set
        // above.
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(20);
        titleText.setText("12 -");
        valueText = findViewById(R.id.textView2);
        valueText.setTextSize(prefs.getInt("size_data", 20));
        valueText.setText("12");

    }

}
