/*
 * Works out the ramp factor of an edge auto-scroll from the animation clock. Callers set
 * startTime, read interpolate as time passes and call requestStop to switch to the ramp-down.
 */
package unnamed;

import android.view.animation.AnimationUtils;

/**
 * Timing of an edge auto-scroll: the speed ramps up over rampUpDuration from startTime, and once
 * stopped (endTime set) ramps down over duration. interpolate() gives the ramp value at a time:
 * 0 to 0.5 while ramping up, then progress-based toward 1 while ramping down.
 */
public final class FlingState {
    public long startTime = Long.MIN_VALUE;
    /** When the scroll was asked to stop; -1 while it runs. */
    public long endTime = -1L;
    /** Time of the last computed scroll step; 0 before start. */
    public long lastTime;
    /** The ramp value at the moment of stopping. */
    public float progress;
    /** Ramp-down time in ms. */
    public int duration = 500;
    public int rampUpDuration = 500;
    /** Scroll speed in pixels per ms at full ramp; its sign is the direction. */
    public float scale;

    public final float interpolate(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        if (endTime < 0L || currentTime < endTime) {
            long elapsed = currentTime - startTime;
            // With rampUpDuration 500, 250 ms after start gives 0.5 * 0.5 = 0.25; from 500 ms on
            // it stays at 0.5.
            return 0.5f * constrain(elapsed / (float) rampUpDuration);
        }
        long elapsedSinceEnd = currentTime - endTime;
        // The ramp-down starts at 1 - progress and rises by progress over duration: a stop at 0.5
        // gives 0.5 at once and 1.0 after duration.
        return (1.0f - progress) + progress * constrain(elapsedSinceEnd / (float) duration);
    }

    /** Starts the ramp-down from now. */
    public final void requestStop() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // A stop 200 ms after start shortens the ramp-down to 200 ms. progress is read before
        // endTime is set, so on a first stop it comes from the ramp-up branch.
        duration = (int) Math.max(0, Math.min(now - startTime, duration));
        progress = interpolate(now);
        endTime = now;
    }

    private static float constrain(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
