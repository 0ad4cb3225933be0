/*
 * Holds the Android context that tasks run against; the final field is set once when the object is
 * built.
 */
package unnamed;

import android.content.Context;

/** The owner that runs tasks for the services client; context is the application context. */
public class TaskHost {
    public final Context context;

    public TaskHost(Context context) {
        this.context = context;
    }
}
