/*
 * The same picker flow for the date color: it starts at the stored color_data, which
 * Clock_Activity reads for the date text, and Ok saves the choice and closes.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talvotro.motorcar.free.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import unnamed.BaseActivity;

public class ColorData extends BaseActivity {
    public ColorPicker colorPicker;
    public SharedPreferences sharedPrefs;

    public void Ok (View view)
    {
        // getColor carries the opacity bar's alpha too; apply makes the new value readable from
        // memory right away, with the disk write done in the background.
        sharedPrefs.edit().putInt("color_data", this.colorPicker.getColor()).apply();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clock_color_picker);

        this.sharedPrefs = getSharedPreferences("Setting", 0);
        this.colorPicker = (ColorPicker) findViewById(R.id.picker);
        SVBar svBar = (SVBar) findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);

         this.colorPicker.addSVBar(svBar);
        this.colorPicker.addOpacityBar(opacityBar);

        // The fixed RGB default is used only when color_data was never saved; both center halves
        // then start at the same color.
        int color_data = this.sharedPrefs.getInt("color_data", Color.rgb(255,173,0));// текущий цвет из настроек
        this.colorPicker.setColor(color_data);
        this.colorPicker.setOldCenterColor(color_data);
        this.colorPicker.setNewCenterColor(color_data);
    }
}
