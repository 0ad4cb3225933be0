/*
 * A single shared logger, created on first use, does the writing. The static helpers build its
 * tags: create, createTag and tagFor are all other names for tagWithPrefix. The instance methods
 * pass tag and message straight to the matching android.util.Log level.
 */
package unnamed;

import android.util.Log;

/**
 * The background-work logger: one shared instance writes to android.util.Log, and the static
 * helpers build the log tags, "WM-" followed by the component name, cut to the 23 characters a
 * log tag may have.
 */
public class Logger5 {
    private static final String PREFIX = "WM-";
    private static final int MAX_TAG_LENGTH = 23;
    private static Logger5 instance;

    /** The shared logger. */
    public static synchronized Logger5 get() {
        // Because get is synchronized, two threads that call it first at the same time still get
        // the same instance.
        if (instance == null) {
            instance = new Logger5();
        }
        return instance;
    }

    public static Logger5 getLogger() {
        return get();
    }

    /** "WM-" + name, e.g. "WM-DelayedWorkTracker"; names over 20 characters are cut to 20. */
    public static String tagWithPrefix(String name) {
        // room is 23 − 3 = 20. For example, "DelayedWorkTracker" (18 characters) stays whole,
        // while a 25-character name loses its last 5.
        int room = MAX_TAG_LENGTH - PREFIX.length();
        return PREFIX + (name.length() > room ? name.substring(0, room) : name);
    }

    public static String create(String name) {
        return tagWithPrefix(name);
    }

    public static String createTag(String name) {
        return tagWithPrefix(name);
    }

    public static String tagFor(String name) {
        return tagWithPrefix(name);
    }

    public void debug(String tag, String message) {
        // debug and log are two names for the same debug-level write.
        Log.d(tag, message);
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
