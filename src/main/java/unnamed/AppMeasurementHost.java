/*
 * The central object the measurement parts are built around. The constructor keeps the context,
 * then makes the parts that need a back-reference to this host; the remaining parts are field
 * initializers. isStopped reports the worker's shutdown, and every static check method leads to
 * the same null check, which throws IllegalStateException for a missing part.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * The measurement library's core for one app: it owns the log, the settings, the stored state,
 * the event logger and the service connection that the other measurement parts reach through it.
 * The check* and require* methods stop work on a part that was never made (null), as the
 * library's own component checks do.
 */
public class AppMeasurementHost {
    public final Context context;
    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementConfig config = new MeasurementConfig();
    public final MeasurementEvents eventLogger = new MeasurementEvents();
    public final ListUtils utils;
    public final Settings settings;
    public final MeasurementUtils measurementUtils;
    public final Session2 session;
    /** Runs the measurement work off the main thread, one task at a time. */
    public final MeasurementWorker worker = new MeasurementWorker();
    /** Ad attribution triggers waiting for the system's attribution service. */
    public final AdvertClickEventDto triggerSource = new AdvertClickEventDto(this);
    /** The wall clock the measurement times are taken from. */
    public final Clock clock = DefaultClock.getInstance();

    public AppMeasurementHost(Context context) {
        // The application context is kept when there is one, so the host does not hold onto a
        // shorter-lived context such as an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // These parts are made only after context is set: Settings receives this.context, and the
        // others receive this host with its context already in place.
        this.utils = new ListUtils(this);
        this.settings = new Settings(this.context);
        this.measurementUtils = new MeasurementUtils(this);
        this.session = new Session2(this);
    }

    /** True once the worker has been shut down: no more measurement work is taken. */
    public boolean isStopped() {
        // Reads the executor directly; a shut-down ExecutorService does not become active again,
        // so once true this stays true.
        return worker.executor.isShutdown();
    }

    public Session2 getSession() {
        return session;
    }

    /**
     * Every check* and require* method ends here: a null component throws, and a non-null one
     * passes with no further checks.
     */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireInitialized(Object component) {
        checkInitialized(component);
    }

    public static void requireActive(Object component) {
        checkInitialized(component);
    }

    public static void checkComponent(Object component) {
        checkInitialized(component);
    }

    public static void checkStorage(Object component) {
        checkInitialized(component);
    }

    public static void checkLogger(Object component) {
        checkInitialized(component);
    }

    public static void checkUtils(Object component) {
        checkInitialized(component);
    }

    public static void checkTriggerSource(Object component) {
        checkInitialized(component);
    }
}
