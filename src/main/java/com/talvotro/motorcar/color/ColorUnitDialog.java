/*
 * Colour picker screen for the colour held in MyMethods.nameColor, stored as "Color3" in the
 * "Setting" preferences. onCreate links the saturation/value and opacity bars and starts from the
 * saved preference. Ok updates the static field and the preference. When "allTheme" is false, it
 * also saves the wallpaper, widget and name colours together as one comma-separated record.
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

public class ColorUnitDialog extends BaseActivity {
    public SharedPreferences prefs;
    public ColorPicker picker;

        /**
         * Saving the static field first makes the combined record below contain the new name
         * colour.
         */
        public void Ok(View view) {
            MyMethods.nameColor = picker.getColor();
            prefs.edit().putInt("Color3", picker.getColor()).apply();
            if (!prefs.getBoolean("allTheme",true)) {
                // For example, wallpaper -16777216, widget -1 and name -1006632961 give the record
                // "-16777216,-1,-1006632961".
                String backgroundColor = MessageBuilder.of(MessageBuilder.of(""+ MyMethods.wallpaperColor+",")
                        .append(MyMethods.widgetColor).toString()+",")
                        .append(MyMethods.nameColor).toString();
                // No record is saved while any colour is 0, which counts as not yet chosen.
                if(MyMethods.wallpaperColor != 0 && MyMethods.widgetColor != 0 && MyMethods.nameColor != 0) {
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
        // The bars are linked before setColor so the starting colour also reaches them.
        picker.addOpacityBar(opacityBar);
        // Установка начальных цветов цветового палитры
        picker.setColor(prefs.getInt("Color3", 0xC3FFFFFF));

        // The default 0xC3FFFFFF is white with alpha 0xC3 (195 of 255), so the opacity bar starts
        // partly transparent when nothing is saved.
        picker.setOldCenterColor(prefs.getInt("Color3", 0xC3FFFFFF));

        picker.setNewCenterColor(prefs.getInt("Color3", 0xC3FFFFFF));
    }
}
