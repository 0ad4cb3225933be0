/*
 * Edits an integer stored under brig_lig in the private Setting preferences with a Material
 * slider. onCreate shows the stored value, or 2 when absent, in titleText and on the slider, and
 * hands slider changes to a PreviewSliderListener built with this activity and 0. Ok saves the
 * slider position and closes the screen.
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

public class DialogBrig extends BaseActivity {

    public SharedPreferences prefs;
    public TextView titleText;
    public Slider slider;
    public TextView valueText;

    public void Ok(View view) {
        // The float slider value is cut toward zero, so 3.9 would be saved as 3.
        prefs.edit().putInt("brig_lig", (int) slider.getValue()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_dialog_brig);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        TextView sizeTitle = findViewById(R.id.tv_size);
        titleText = findViewById(R.id.textView1);
        titleText.setTextSize(22);
        titleText.setText(String.valueOf(prefs.getInt("brig_lig", 2)));
        valueText = findViewById(R.id.textView2);
        valueText.setTextSize(22);
        valueText.setText("");
        slider = findViewById(R.id.slider);
        // Material Slider rejects a value outside its configured range, so the stored number must
        // fit that range.
        slider.setValue(prefs.getInt("brig_lig", 2));
        slider.addOnChangeListener(new PreviewSliderListener(this, 0));
    }
}
