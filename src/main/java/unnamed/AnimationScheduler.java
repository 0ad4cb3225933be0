/*
 * Keeps the running AnimationEntry list of one thread and asks for display frames for it. add
 * starts the frame loop only when the list is empty; on API 33 and later it then also reads the
 * animator duration scale and listens for changes to it. It records the entry, and a start time
 * when the start is delayed. Entries are compared by identity, so adding a running entry again
 * adds nothing and can only record a delay.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

/**
 * Drives the running spring animations of one thread, one step per display frame: the frame step
 * is DispatchRunnable2 kind 3, which advances every entry and asks for the next frame while any
 * remain.
 */
public final class AnimationScheduler {
    /** Gives the frame step its scheduler. */
    public static final class Dispatcher {
        public final AnimationScheduler scheduler;

        public Dispatcher(AnimationScheduler scheduler) {
            this.scheduler = scheduler;
        }
    }

    /** Running entries; finished ones become null until the list is compacted. */
    public final ArrayList<AnimationEntry> callbacks = new ArrayList<>();
    /** Entries whose start is delayed, with the uptime they may start at. */
    public final SimpleArrayMap<AnimationEntry, Long> map = new SimpleArrayMap<>();
    public boolean needsCompaction;
    public float durationScale = 1.0f;
    /** Holds the duration-scale listener while one is registered. */
    public final ScriptEngine durationScaleHolder = new ScriptEngine(this);
    /** kind -1: only holds this thread's Choreographer in first. */
    public final MultiHolder choreographerHolder = new MultiHolder(Choreographer.getInstance(), -1, null);
    public final Dispatcher holder = new Dispatcher(this);
    public final DispatchRunnable2 frameTask = new DispatchRunnable2(3, this);

    /** Adds a starting entry, asking for frames and following the duration scale if idle. */
    public final void add(AnimationEntry entry, long delayMs) {
        // An empty list means no frame callback is pending, so the first entry starts the loop and
        // later adds use the same callback chain.
        if (callbacks.isEmpty()) {
            ((Choreographer) choreographerHolder.first).postFrameCallback(new FrameCallback(frameTask));
            if (Build.VERSION.SDK_INT >= 33) {
                // The current global animator duration scale is read once here, then kept up to
                // date by the listener.
                durationScale = ValueAnimator.getDurationScale();
                DurationListener listener = new DurationListener(this);
                durationScaleHolder.listener = listener;
                ValueAnimator.registerDurationScaleChangeListener(listener);
            }
        }
        // An entry is never listed twice, so it gets one step per frame.
        if (!callbacks.contains(entry)) {
            callbacks.add(entry);
        }
        if (delayMs > 0) {
            // Stored as an absolute uptime: an add at uptime 10000 with a 300 ms delay records
            // 10300.
            map.put(entry, android.os.SystemClock.uptimeMillis() + delayMs);
        }
    }
}
