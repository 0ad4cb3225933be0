/*
 * Writes one info line on every call, with no level check. The format is always applied, so a bare
 * % in a message with no values makes String.format throw.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Play Core's log: messages go to the Android log under the tag "PlayCore", each prefixed with the
 * name of the part that wrote it. The message is a String.format pattern for the values after it.
 */
public final class PlayCoreLogger {
    public final String name;

    public PlayCoreLogger(String name) {
        this.name = name;
    }

    public void log(String format, Object... values) {
        Log.i("PlayCore", name + " : " + String.format(Locale.US, format, values));
    }
}
