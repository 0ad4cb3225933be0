/*
 * Closes the volume window when an animation ends: onAnimationEnd finds the window in target
 * according to kind and calls finish on it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talvotro.motorcar.Window_volume_control;

/**
 * Closes the volume window once its slide-out animation ends. Kind 10: target is the
 * Window_volume_control (the Exit button); kind 9: target is the window's idle-timeout
 * DispatchRunnable, whose task is the window.
 */
public final class ExitAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public ExitAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only kind 9 unwraps a DispatchRunnable; every other kind takes target itself as the
        // window, so it must be a Window_volume_control.
        Window_volume_control window = kind == 9
                ? (Window_volume_control) ((DispatchRunnable) target).task
                : (Window_volume_control) target;
        window.finish();
    }
}
