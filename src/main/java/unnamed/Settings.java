/*
 * Typed wrappers over one private SharedPreferences file. BooleanPref and StringPref each read and
 * write a single key, and LongPreference covers the referrer time. The wrappers are inner classes,
 * so they reach the outer prefs field when get or set is called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The measurement's stored state, kept in the "com.google.android.gms.measurement.prefs" prefs.
 * deepLinkRetrieved is set once the deferred deep link has been asked for, so it is asked only
 * once per install.
 */
public class Settings {
    /** A stored yes/no value. */
    public final class BooleanPref {
        public final String key;

        public BooleanPref(String key) {
            this.key = key;
        }

        public boolean get() {
            // A key that was never set reads as false.
            return prefs.getBoolean(key, false);
        }

        public void set(boolean value) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a get right after set sees the new value.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** A stored text value; null until set. */
    public final class StringPref {
        public final String key;

        public StringPref(String key) {
            this.key = key;
        }

        public String get() {
            return prefs.getString(key, null);
        }

        public void set(String value) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public final SharedPreferences prefs;
    public final BooleanPref deepLinkRetrieved = new BooleanPref("deferred_analytics_collection");
    /** Set when the app goes to the background. */
    public final BooleanPref backgroundedFlag = new BooleanPref("app_backgrounded");
    /** The install referrer, as a path with its parameters as the query ("auto?a=1"). */
    public final StringPref referrerUrl = new StringPref("install_referrer_url");
    /** When the install referrer was stored (wall-clock millis); 0 when none was. */
    public final LongPreference referrerTime;

    public Settings(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        // Made here, after prefs is assigned, because LongPreference takes the SharedPreferences
        // object itself. The BooleanPref and StringPref fields can be built in field initializers
        // because they only read prefs later, inside get and set.
        this.referrerTime = new LongPreference(this.prefs, "install_referrer_time");
    }
}
