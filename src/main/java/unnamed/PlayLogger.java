/*
 * A logger with a prefix and formatting. The prefix is built once in the constructor, and info
 * formats and writes only when INFO is loggable for the tag.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/** Logs of the Play libraries, under the tag "PlayCore", each line starting with the prefix. */
public final class PlayLogger {
    public final String prefix;

    /** name says which part logs, for example "ReviewService". */
    public PlayLogger(String name) {
        this.prefix = name + " : ";
    }

    /** Logs at INFO when that level is enabled for "PlayCore". */
    public void info(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(prefix, format, args));
        }
    }

    /** prefix followed by format filled in with args (format as it is when there are none). */
    public static String format(String prefix, String format, Object... args) {
        // With no args the format is used unchanged, so a message holding % is logged as is. With
        // args, "speed %d" and 5 gives "ReviewService : speed 5".
        String text = args.length == 0 ? format : String.format(Locale.US, format, args);
        return prefix + text;
    }
}
