/*
 * Both logEvent overloads only write one info line under the tag "FA"; nothing is stored or sent.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Logs measurement events. No analytics back end is reachable here, so an event is written to
 * the Android log with its origin ("auto" for events the library makes itself) and parameters.
 */
public class MeasurementEvents {
    public void logEvent(String origin, String name, Bundle params) {
        Log.i("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
    }

    /** An event that happened at timestampMillis (wall clock). */
    public void logEvent(long timestampMillis, Bundle params, String origin, String name) {
        // This overload takes its arguments in a different order, and the timestamp only ends up
        // appended to the log line.
        Log.i("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params + ", timestamp=" + timestampMillis);
    }
}
