/*
 * Holds the state of one spring-driven property: its value, velocity and last frame time, a
 * running flag, and the requests that the frame step applies. start reads the property and
 * registers the entry with the calling thread's AnimationScheduler. That scheduler takes the
 * thread's Choreographer, so start has to run on a looper thread.
 */
package unnamed;

import android.util.Property;

import java.util.ArrayList;

/**
 * A spring animation of one float property of a target: started, it moves value (and the
 * property) toward the spring's final position frame by frame until it settles.
 */
public final class AnimationEntry {
    /**
     * One scheduler per thread, since each scheduler posts frames to its own thread's
     * Choreographer.
     */
    private static final ThreadLocal<AnimationScheduler> SCHEDULERS = new ThreadLocal<>();

    public final Object target;
    public final Property<Object, Float> property;
    public final SpringSolver spring;
    public float value;
    public float velocity;
    public long lastFrameTime;
    public boolean running;
    /** Set by skipToEnd: the next frame jumps to the final position. */
    public boolean endRequested;
    /** A new final position waiting for the next frame; MAX_VALUE when none. */
    public float pendingPosition = Float.MAX_VALUE;
    public final ArrayList<Object> endListeners = new ArrayList<>();

    public AnimationEntry(Object target, Property<Object, Float> property, float finalPosition) {
        this.target = target;
        this.property = property;
        this.spring = new SpringSolver(finalPosition);
    }

    /** The scheduler of the calling thread, made on first use. */
    public static AnimationScheduler getScheduler() {
        AnimationScheduler scheduler = SCHEDULERS.get();
        if (scheduler == null) {
            scheduler = new AnimationScheduler();
            SCHEDULERS.set(scheduler);
        }
        return scheduler;
    }

    public final void setPropertyValue(float value) {
        property.set(target, value);
    }

    /** Starts from the property's current value; a running animation keeps going. */
    public final void start() {
        // Returning here keeps value and velocity as they are, so a second start does not jump
        // back to the property's current value.
        if (running) {
            return;
        }
        running = true;
        // The spring starts from where the target is now: a view at alpha 0.4 animates from 0.4.
        value = property.get(target);
        // A delay of 0 records no start time, so the entry runs from the next frame.
        getScheduler().add(this, 0);
    }

    /** Moves the target: a running animation adopts it on its next frame. */
    public final void animateToFinalPosition(float finalPosition) {
        if (running) {
            // While running, the new position waits in pendingPosition and spring.finalPosition is
            // left untouched.
            pendingPosition = finalPosition;
        } else {
            spring.finalPosition = finalPosition;
            start();
        }
    }

    public final void skipToEnd() {
        // An idle entry has nothing to skip, so the flag is only set while it runs.
        if (running) {
            endRequested = true;
        }
    }
}
