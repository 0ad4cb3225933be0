/*
 * Reads and writes the speed unit through Dispatcher's own preferences file and key, so a unit set
 * here is what Dispatcher.getSpeedUnit returns next.
 */
package unnamed;

import android.content.Context;

/**
 * The speed unit as the unit dialog and the older GPS settings read and write it: 0 is
 * kilometres, 1 is miles. It is the same stored value Dispatcher reads ("speed_unit" in
 * "widget_pref").
 */
public final class UnitSettings {
    private UnitSettings() {
    }

    public static int getUnit(Context context) {
        return Dispatcher.getSpeedUnit(context);
    }

    public static void setUnit(Context context, int unit) {
        // apply writes to disk asynchronously, but the in-memory preferences hold the new unit at
        // once.
        context.getSharedPreferences(Dispatcher.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(Dispatcher.KEY_SPEED_UNIT, unit).apply();
    }
}
