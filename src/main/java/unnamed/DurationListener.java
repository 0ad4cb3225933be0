/*
 * Forwards the platform's duration-scale changes into the scheduler's durationScale field.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Follows the system animator duration scale (API 33+), which stretches spring steps; 0 means
 * animations are off.
 */
public final class DurationListener implements ValueAnimator.DurationScaleChangeListener {
    public final AnimationScheduler scheduler;

    public DurationListener(AnimationScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onChanged(float scale) {
        // The value is stored as given, so a scale of 0 reaches the scheduler unchanged.
        scheduler.durationScale = scale;
    }
}
