/*
 * Reads the accent colour from the given preferences and falls back to the value held in memory.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvotro.motorcar.MyMethods;

/**
 * The accent colour the drawer rows use for their values and their colour line: the colour picked
 * in ColorTheme, saved as "color" in widget_pref.
 */
public final class ThemeColors {

    /**
     * The saved accent colour; MyMethods.accentColor (the same setting, read at start and kept
     * current by ColorTheme) when prefs hold none. The context is the app the prefs belong to.
     */
    public static int colorFor(SharedPreferences prefs, Context context) {
        // The default is used only when the "color" key is absent; the call then returns whatever
        // MyMethods.accentColor holds at that moment.
        return prefs.getInt("color", MyMethods.accentColor);
    }
}
