/*
 * Colour picker screen for the colour held in MyMethods.widgetColor, stored as "Color2" in the
 * "Setting" preferences. onCreate links the saturation/value and opacity bars and starts from the
 * saved preference, or -1 (opaque white) if none is saved. Ok updates the static field and the
 * preference. When "allTheme" is false, it also saves the three theme colours as one
 * comma-separated record.
 */
package com.talvotro.motorcar.color;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import unnamed.BaseActivity;
import unnamed.MessageBuilder;
import unnamed.ThemeDatabaseHelper;

public class ColorSpeedDialog extends BaseActivity {

        public SharedPreferences prefs;
        public ColorPicker picker;

        /**
         * Updates MyMethods.widgetColor before building the string so that the record includes the
         * newly picked colour.
         */
        public void Ok(View view) {
            MyMethods.widgetColor = picker.getColor();
            prefs.edit().putInt("Color2", picker.getColor()).apply();
            if (!prefs.getBoolean("allTheme",true)) {
                // The record order is wallpaper, widget, name, for example
                // "-16777216,-1,-1006632961".
                String backgroundColor = MessageBuilder.of(MessageBuilder.of("" + MyMethods.wallpaperColor + ",")
                        .append(MyMethods.widgetColor).toString() + ",")
                        .append(MyMethods.nameColor).toString();
                // The combined record is skipped while any of the three colours is still 0.
                if (MyMethods.wallpaperColor != 0 && MyMethods.widgetColor != 0 && MyMethods.nameColor != 0) {
                    ThemeDatabaseHelper.getInstance(this, false).saveBackground(backgroundColor);
                }
            }
            finish();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_color_picker);

        // Установка параметров SharedPreferences
        prefs = getSharedPreferences("Setting", 0);
        // Получение ссылок на компоненты интерфейса
        picker = findViewById(R.id.picker);
        SVBar svBar = findViewById(R.id.svbar);
        OpacityBar opacityBar =findViewById(R.id.opacitybar);
            // Привязка выбора цвета к ползункам
        picker.addSVBar(svBar);
        // The bars are attached before setColor so they take the initial colour as well.
        picker.addOpacityBar(opacityBar);
        // Установка начальных цветов цветового палитры
        picker.setColor(prefs.getInt("Color2", -1));

        // The old and new centre colours both start at the saved value, so the two halves match
        // until the user changes the colour.
        picker.setOldCenterColor(prefs.getInt("Color2", -1));

        picker.setNewCenterColor(prefs.getInt("Color2", -1));

    }
}
