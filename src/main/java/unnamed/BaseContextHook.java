/*
 * Static entry point with a private constructor, so it is never instantiated; onAttach only hands
 * the application to ProcessOwner's shared instance.
 */
package unnamed;

import android.app.Application;

/**
 * Runs when the Application gets its base context (MyMethods.attachBaseContext), before any
 * activity exists: it attaches the process lifecycle (ProcessOwner) to the application, the step
 * androidx.startup would do for ProcessLifecycleOwner. Safe to call more than once.
 */
public final class BaseContextHook {

    private BaseContextHook() {
    }

    public static void onAttach(Application application) {
        ProcessOwner.instance.attach(application);
    }
}
