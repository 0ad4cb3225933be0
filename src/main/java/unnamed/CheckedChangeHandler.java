/*
 * Reacts to a radio selection by saving the chosen speed unit to preferences and pushing it into
 * MyService's static field. There is only one behaviour, so every kind takes the default branch
 * and owner must be a Setting_Unit.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioGroup;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Unit;

/**
 * Radio group listener picked by kind: 5 = Setting_Unit's speed unit group. It stores the unit
 * where Dispatcher reads it (0 = km, 1 = miles) and hands it to the running MyService at once,
 * so speeds and distances switch unit without a restart.
 */
public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public CheckedChangeHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            default: {
                Setting_Unit screen = (Setting_Unit) owner;
                // The km button gives UNIT_KM. Any other checked id gives 1, including the -1
                // RadioGroup reports when the selection is cleared.
                int unit = checkedId == R.id.unit_km ? Setting_Unit.UNIT_KM : 1;
                // apply returns before the write reaches disk, but in-process readers of the
                // preferences already see the new unit.
                screen.getSharedPreferences(Dispatcher.PREFS, Context.MODE_PRIVATE).edit()
                        .putInt(Dispatcher.KEY_SPEED_UNIT, unit).apply();
                MyService.speedUnitIndex = unit;
            }
        }
    }
}
