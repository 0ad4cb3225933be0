/*
 * Lets the user pick the weather refresh period on a discrete seek bar and stores it in the
 * "Weather_Service" preferences under "Weather_Period". onCreate loads the stored value, or
 * Weather_Service.b when none is stored, into both the bar and a label. onProgressChanged keeps
 * the label in step while dragging, and Ok writes the bar's final position and closes the screen,
 * so nothing is saved until Ok runs.
 */
package com.talvotro.motorcar.weather_widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DialogUpdateWeather extends AppCompatActivity implements DiscreteSeekBar.OnProgressChangeListener {
    DiscreteSeekBar seekBar;
    SharedPreferences preferences;
    private TextView sizeLabel, valueLabel, unitLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_weather);

        preferences = getSharedPreferences("Weather_Service", Context.MODE_PRIVATE);

        sizeLabel = (TextView) findViewById(R.id.tv_size);

        seekBar = (DiscreteSeekBar) findViewById(R.id.seekBar);
        // Bar and label read the same key with the same default, so they start out showing the
        // same number.
        seekBar.setProgress(preferences.getInt("Weather_Period", Weather_Service.b));
        seekBar.setOnProgressChangeListener(this);

        valueLabel = (TextView) findViewById(R.id.textView1);
        valueLabel.setTextSize(22f);
        valueLabel.setText(String.valueOf(preferences.getInt("Weather_Period", Weather_Service.b)));

        unitLabel = (TextView) findViewById(R.id.textView2);
        unitLabel.setTextSize(22f);
        unitLabel.setText(" min");
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Only the label changes here; the stored period keeps its old value until Ok.
        valueLabel.setText(String.valueOf(this.seekBar.getProgress()));
    }

    public void Ok(View v) {
        // apply() writes in the background, so finish() does not wait for the disk write.
        preferences.edit().putInt("Weather_Period", seekBar.getProgress()).apply();
        finish();
    }
}
