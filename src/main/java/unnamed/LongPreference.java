/*
 * Reads and writes one long in a SharedPreferences file under a fixed key.
 */
package unnamed;

import android.content.SharedPreferences;

/** A stored number under key; 0 until set. */
public final class LongPreference {
    public final SharedPreferences prefs;
    public final String key;

    public LongPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get() {
        return prefs.getLong(key, 0L);
    }

    public void set(long value) {
        // apply writes to disk in the background but updates memory at once, so a get right after
        // set already returns the new value.
        prefs.edit().putLong(key, value).apply();
    }
}
