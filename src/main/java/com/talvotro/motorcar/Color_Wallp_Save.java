/*
 * Lets the user pick one of four wallpaper colours from a radio group. The pick is stored as an
 * int under "selected_color_wallpaper" in the "Color_Wallp_SP" preferences, and the screen closes
 * as soon as a choice is made.
 */
package com.talvotro.motorcar;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvotro.motorcar.free.R;

public class Color_Wallp_Save extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private int selectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_wallp);

        prefs = getSharedPreferences("Color_Wallp_SP", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        RadioGroup choose_color = findViewById(R.id.color_wallp);

        selectedColor = prefs.getInt("selected_color_wallpaper", 0);

        // Stored values restore as 0 blue, 1 red, 2 green and 3 orange, and any other value leaves
        // nothing checked. The listener saves the child index rather than the view ID, so the
        // layout must list the buttons in this same order.
        if (selectedColor == 0) {
            choose_color.check(R.id.blue);
        }
        if (selectedColor == 1) {
            choose_color.check(R.id.red);
        }
        if (selectedColor == 2) {
            choose_color.check(R.id.green);
        }
        if (selectedColor == 3) {
            choose_color.check(R.id.orange);
        }

        // The listener is attached after the restore so that the initial check does not save the
        // value and close the screen.
        choose_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                int selection = group.indexOfChild(rb);
                prefsEditor.putInt("selected_color_wallpaper", selection);
                prefsEditor.commit();
                Color_Wallp_Save.this.finish();
            }
        });

    }


}
