package unnamed;

import android.content.Context;

/**
 * Reads the speed unit the user picked in Setting_Unit: 0 is kilometres (km/h), 1 is miles (mph).
 * It is kept as "speed_unit" in the "widget_pref" store and indexes the unit arrays and
 * SpeedThresholds.
 */
public final class Dispatcher {
    public static final String PREFS = "widget_pref";
    public static final String KEY_SPEED_UNIT = "speed_unit";

    private Dispatcher() {
    }

    /** The stored speed unit index; kilometres until the user picks miles. */
    public static int getSpeedUnit(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_SPEED_UNIT, 0);
    }

    /** Same as getSpeedUnit; the name MyService and statistics_day use. */
    public static int getUnitIndex(Context context) {
        return getSpeedUnit(context);
    }

    /** Same as getSpeedUnit; the name the speed widget uses. */
    public static int getUnits(Context context) {
        return getSpeedUnit(context);
    }
}
