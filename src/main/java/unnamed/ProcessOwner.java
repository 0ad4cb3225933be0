/*
 * Turns per-activity callbacks into one process-wide Lifecycle held by a single LifecycleRegistry.
 * attach registers the callbacks and sends ON_CREATE; from then on the started and resumed
 * counters follow the activities, and the first start or resume sends ON_START or ON_RESUME. The
 * last pause posts delayedPause on the main looper, which later sends ON_PAUSE and, if no activity
 * is started, ON_STOP. pauseSent and stopSent begin true so that the first start and resume are
 * always sent.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The lifecycle of the whole process, in the manner of androidx's ProcessLifecycleOwner: STARTED
 * while at least one activity is started, RESUMED while one is resumed. Stop and pause are sent
 * 700 ms after the last activity goes, so a rotation or a switch between the app's own screens
 * does not count as leaving the app. It never reaches DESTROYED.
 *
 * The app attaches it once, from BaseContextHook.onAttach, because the androidx.startup provider
 * that would set up ProcessLifecycleOwner is not in the manifest.
 */
public final class ProcessOwner implements LifecycleOwner {

    /** Delay before pause and stop are sent after the last activity pauses or stops. */
    public static final long TIMEOUT_MS = 700;

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    public static final ProcessOwner instance = new ProcessOwner();

    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    /**
     * Bound to the main looper, so delayedPause runs on the same thread as the activity callbacks
     * that change the counters.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts activities between onStart and onStop; ON_START goes out on the step from 0 to 1.
     */
    public int startedCount;
    public int resumedCount;
    /**
     * True once ON_PAUSE has gone out, and at start before any resume. It gates both ON_RESUME and
     * ON_STOP.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    private boolean attached;

    /**
     * Pause is sent first so that dispatchStopIfNeeded then finds pauseSent set and can send
     * ON_STOP in the same run.
     */
    private final Runnable delayedPause = new Runnable() {
        @Override
        public void run() {
            dispatchPauseIfNeeded();
            dispatchStopIfNeeded();
        }
    };

    private ProcessOwner() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /**
     * Starts counting the application's activities and moves the process to CREATED. Only the
     * first call does anything.
     */
    public void attach(Application application) {
        if (attached) {
            return;
        }
        attached = true;
        // ON_CREATE is sent before any callback is registered, so the registry is in CREATED
        // before the first ON_START.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activityStarted();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                activityResumed();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                activityPaused();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    void activityStarted() {
        startedCount++;
        // While stopSent is false the delayed stop has not fired yet, so a start within the
        // timeout sends nothing.
        if (startedCount == 1 && stopSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopSent = false;
        }
    }

    void activityResumed() {
        resumedCount++;
        // Example of a rotation: the old activity pauses (count 1 to 0, delayedPause posted), then
        // the new one resumes within 700 ms (0 to 1, pauseSent still false). The post is removed,
        // so observers see neither ON_PAUSE nor ON_RESUME.
        if (resumedCount == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                pauseSent = false;
            } else {
                // Back within the timeout: the pending pause and stop are dropped.
                handler.removeCallbacks(delayedPause);
            }
        }
    }

    void activityPaused() {
        resumedCount--;
        // Only the last pause schedules anything; with two activities resumed, the first pause
        // just drops the count to 1.
        if (resumedCount == 0) {
            handler.postDelayed(delayedPause, TIMEOUT_MS);
        }
    }

    void activityStopped() {
        startedCount--;
        // ON_STOP goes out here at once only if the delayed pause has already run; otherwise
        // delayedPause sends it when it fires.
        dispatchStopIfNeeded();
    }

    private void dispatchPauseIfNeeded() {
        // The count is checked again when the delay ends, because a resume may have raised it
        // after the post.
        if (resumedCount == 0) {
            pauseSent = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    private void dispatchStopIfNeeded() {
        if (startedCount == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopSent = true;
        }
    }
}
