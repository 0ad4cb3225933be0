package unnamed;

import android.content.Context;

import java.util.ArrayList;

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

    /**
     * A resource path from its encoded form in the cache database: each segment ends with the
     * chars 0x01 0x01; inside a segment 0x01 0x10 stands for NUL and 0x01 0x11 for 0x01. For
     * example "rooms" 0x01 0x01 "a" 0x01 0x01 is "rooms/a".
     */
    public static ResourcePath decodePath(String path) {
        int lastEscapeIndex = path.length() - 2;
        ArrayList<String> segments = new ArrayList<>();
        StringBuilder segment = new StringBuilder();
        for (int start = 0; start < path.length(); ) {
            int escapeIndex = path.indexOf('\u0001', start);
            if (escapeIndex < 0 || escapeIndex > lastEscapeIndex) {
                throw new IllegalArgumentException("Invalid encoded resource path: \"" + path + "\"");
            }
            segment.append(path, start, escapeIndex);
            switch (path.charAt(escapeIndex + 1)) {
                case '\u0001':
                    segments.add(segment.toString());
                    segment.setLength(0);
                    break;
                case '\u0010':
                    segment.append('\0');
                    break;
                case '\u0011':
                    segment.append('\u0001');
                    break;
                default:
                    throw new IllegalArgumentException("Invalid encoded resource path: \"" + path + "\"");
            }
            start = escapeIndex + 2;
        }
        return new ResourcePath(segments);
    }
}
