/*
 * Shows a color wheel tied to saturation-value and opacity bars, seeded from color_speed in the
 * private Setting preferences; Ok saves the picked color there and closes the screen. onCreate
 * fills the prefs and colorPicker fields that Ok reads, so it must run first.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talvotro.motorcar.free.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import unnamed.BaseActivity;

public class ColorSpeed extends BaseActivity {

    public SharedPreferences prefs;
    public ColorPicker colorPicker;

    /**
     * The signature fits an XML onClick handler; apply() saves in the background, so finish() does
     * not wait for the write.
     */
    public void Ok(View view) {
        prefs.edit().putInt("color_speed", colorPicker.getColor()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_color_picker);
        prefs = getSharedPreferences("Setting", MODE_PRIVATE);

        colorPicker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        OpacityBar opacityBar = findViewById(R.id.opacitybar);
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);

        // Every read uses the same fallback, so with nothing saved the wheel and both center
        // colors start equal.
        colorPicker.setColor(prefs.getInt("color_speed", 0xFFFFAD00));
        colorPicker.setOldCenterColor(prefs.getInt("color_speed", 0xFFFFAD00));
        colorPicker.setNewCenterColor(prefs.getInt("color_speed", 0xFFFFAD00));


    }
}
