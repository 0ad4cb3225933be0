/*
 * Keeps the launcher's start flags in static fields and starts MyService and SaveLoad_Service
 * (actionBD 19) at most once per process. Three entry points end in startServices: the desktop's
 * h, the clock's start, and refresh after the layout has loaded while the desktop is not resumed.
 * Because startServices checks started first, later calls do nothing until reset clears the flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.screensaver.Clock_Activity;

import java.util.concurrent.Executor;

/**
 * The launcher's start state and its post-start step. Once the desktop shows the current theme
 * (Speed_Activity) or the screensaver clock has come up (Clock_Activity), the background services
 * are started once per process: the GPS service (MyService) and the start list of
 * SaveLoad_Service (actionBD 19), which opens the autorun apps and then returns to the launcher.
 */
public final class ActionType {
    /** Runs each task at once on the calling thread. */
    public static final Executor DIRECT = Runnable::run;

    /** Uptime at which Speed_Activity was created; widgets wait 10 s from it before binding. */
    public static long startTime;
    /**
     * The desktop has been shown and the services started. With "Start to screensaver" set, later
     * resumes then open the clock at once.
     */
    public static boolean isReady = false;
    /** The services have been started in this process. */
    public static boolean started = false;
    /**
     * The start list is being worked through: touches on the desktop are recorded
     * (SaveLoad_Service.clicked), the anti-radar is not launched by MyService, and the first-resume
     * checks (review, update) wait. WidgetTask clears it after the last entry.
     */
    public static boolean running = false;
    /** The screensaver clock is on screen. */
    public static boolean clockScreenShown = false;

    private ActionType() {
    }

    /** The post-start step of the desktop: it is shown, so the services start (once). */
    public static void h(Speed_Activity activity) {
        // isReady is set before the once-only check, so it becomes true on every call, even when
        // the services are already running.
        isReady = true;
        startServices(activity);
    }

    /** The post-start step of the screensaver clock, which started MyService itself. */
    public static void start(Clock_Activity activity) {
        // Both flags are set even when the services are already running.
        clockScreenShown = true;
        isReady = true;
        startServices(activity);
    }

    /**
     * Called when SaveLoad_Service has loaded the layout. When the desktop is not on screen (a
     * start from boot or a shortcut while another app is in front), Update_Theme reached nobody,
     * so the services are started from here.
     */
    public static void refresh(Context context) {
        // A null context is ignored, and nothing is started from here while Speed_Activity is
        // resumed.
        if (context != null && !Speed_Activity.isResumed) {
            startServices(context);
        }
    }

    /** Forgets the start, so the next start of the launcher runs the start list again. */
    public static void reset() {
        isReady = false;
        started = false;
        running = false;
        clockScreenShown = false;
        // SleepController's initialized flag is cleared along with the launcher's own flags.
        SleepController.initialized = false;
    }

    /** Starts MyService and the start list, the first time only. */
    private static void startServices(Context context) {
        // This check is the once-per-process rule; only reset sets started back to false.
        if (started) {
            return;
        }
        started = true;
        // running becomes true together with started; within this class, only reset sets it back
        // to false.
        running = true;
        startService(context, new Intent(context, MyService.class));
        Intent autorun = new Intent(context, SaveLoad_Service.class);
        autorun.putExtra("actionBD", 19);
        startService(context, autorun);
    }

    /** Both services post a foreground notification, which Android 8+ requires of them. */
    private static void startService(Context context, Intent intent) {
        try {
            // startForegroundService exists from API 26 on; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Android may refuse a start while the app is in the background; it is only logged.
            e.printStackTrace();
        }
    }
}
