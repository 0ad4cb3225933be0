/*
 * Shows a radio group with three player options. The pick is saved as an int under
 * "selected_player" in the "Player_SP" preferences, and the screen closes right after.
 */
package com.talvotro.motorcar;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvotro.motorcar.free.R;

public class Dialog_Player extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private int selectedPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player);

        prefs = getSharedPreferences("Player_SP", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        RadioGroup choose_player = findViewById(R.id.player_choose);

        selectedPlayer = prefs.getInt("selected_player", 0);

        // Stored values 0, 1 and 2 map to the off, poweramp and all_music buttons. The listener
        // saves the child index, so the layout's button order must match this mapping.
        if (selectedPlayer == 0) {
            choose_player.check(R.id.off);
        }
        if (selectedPlayer == 1) {
            choose_player.check(R.id.poweramp);
        }
        if (selectedPlayer == 2) {
            choose_player.check(R.id.all_music);
        }

        // The listener is attached after the restore so that the initial check does not save the
        // value and close the screen.
        choose_player.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                int selection = group.indexOfChild(rb);
                prefsEditor.putInt("selected_player", selection);
                // commit writes synchronously, so the value is stored before the activity
                // finishes.
                prefsEditor.commit();
                Dialog_Player.this.finish();
            }
        });

    }
}
