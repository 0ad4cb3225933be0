/*
 * Colour picker screen for the colour held in MyMethods.wallpaperColor, stored as "Color1" in the
 * "Setting" preferences. onCreate links the saturation/value and opacity bars and starts from the
 * current static colour. Ok updates both the static field and the preference. When "allTheme" is
 * false, it also saves the three theme colours as one record.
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

public class ColorNameDialog extends BaseActivity {

         public SharedPreferences prefs;
         public ColorPicker picker;

        /**
         * Saves to the static field first, because the combined string below reads all three
         * colours from MyMethods.
         */
        public void Ok(View view) {
            MyMethods.wallpaperColor = picker.getColor();
            prefs.edit().putInt("Color1", picker.getColor()).apply();
            if (!prefs.getBoolean("allTheme",true)) {
                // Joins the colours in wallpaper, widget, name order with commas, for example
                // -16777216, -1 and -1006632961 give "-16777216,-1,-1006632961".
                String backgroundColor = MessageBuilder.of(MessageBuilder.of("" + MyMethods.wallpaperColor + ",")
                        .append(MyMethods.widgetColor).toString() + ",")
                        .append(MyMethods.nameColor).toString();
                // 0 is treated as an unset colour, so the record is only saved once all three
                // colours are non-zero.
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
        OpacityBar opacityBar = findViewById(R.id.opacitybar);
            // Привязка выбора цвета к ползункам
        picker.addSVBar(svBar);
        // The bars are linked before setColor so that the starting colour reaches them too.
        picker.addOpacityBar(opacityBar);
        // Установка начальных цветов цветового палитры
        picker.setColor(MyMethods.wallpaperColor);

        // Old and new centres start equal, so the picker shows no change until the user drags.
        picker.setOldCenterColor(MyMethods.wallpaperColor);

        picker.setNewCenterColor(MyMethods.wallpaperColor);
    }
}
