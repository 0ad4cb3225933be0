/*
 * Reads the per-app icon overrides from a private preferences file. getInstance opens the file
 * through the application context, and getOverrides gives a snapshot map of its string entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons the user picked by hand for single apps, kept in the "iconPack_overrides" preferences:
 * ComponentName.toString() of the activity to the name of a drawable of the icon pack. They win
 * over the pack's own appfilter.xml in IconPackLoader.
 */
public final class IconPackRegistry {

    public static final String PREFS_NAME = "iconPack_overrides";

    public final SharedPreferences prefs;

    public IconPackRegistry(Context context) {
        // Using the application context ties the preferences to the application, not to the
        // Context passed in. MODE_PRIVATE keeps the file readable by this app only.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static IconPackRegistry getInstance(Context context) {
        // Each call builds a new instance, but all of them read the same preferences file.
        return new IconPackRegistry(context);
    }

    /** A new map of every override: component text to drawable name. */
    public HashMap<String, String> getOverrides() {
        HashMap<String, String> overrides = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Entries of any other type, such as a boolean or int, are skipped instead of cast, so
            // such a value cannot throw here.
            if (entry.getValue() instanceof String) {
                overrides.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return overrides;
    }
}
