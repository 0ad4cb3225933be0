/*
 * Holds four final fields set once by the constructor. The params Bundle is kept as passed, so it
 * is the copy EventFactory makes that keeps a caller's later changes out.
 */
package unnamed;

import android.os.Bundle;

/**
 * One measurement event: its name, parameters, origin ("auto" for the library's own events, "app"
 * for the app's) and wall-clock time in milliseconds.
 */
public final class EventParcel {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestampMillis;

    public EventParcel(String name, Bundle params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }
}
