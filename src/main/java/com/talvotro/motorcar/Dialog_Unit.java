/*
 * Lets the user pick km or miles for speed. The choice is written both through UnitSettings and
 * into the static MyService.speedUnitIndex, and then the screen closes.
 */
package com.talvotro.motorcar;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.talvotro.motorcar.free.R;

import unnamed.UnitSettings;

public class Dialog_Unit extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unit);

        RadioGroup choose_unit = findViewById(R.id.unit);

        // The shared index is refreshed from the stored setting, where 0 means km and any other
        // value shows miles.
        MyService.speedUnitIndex = UnitSettings.getUnit(Dialog_Unit.this);
        if (MyService.speedUnitIndex == 0) {
            choose_unit.check(R.id.unit_km);
        } else {
            choose_unit.check(R.id.unit_miles);
        }


        // The listener is attached after the initial check so the restore does not save and close.
        // An unknown button ID changes nothing but still closes the screen.
        choose_unit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.unit_km:
                        MyService.speedUnitIndex = 0;
                        UnitSettings.setUnit(Dialog_Unit.this, 0);
                        break;
                    case R.id.unit_miles:
                        MyService.speedUnitIndex = 1;
                        UnitSettings.setUnit(Dialog_Unit.this, 1);
                        break;
                }
                Dialog_Unit.this.finish();
            }
        });

    }
}
