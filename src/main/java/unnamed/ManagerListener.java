/*
 * Frames an AnimatorManager run. The start callback reads the start values through applyAll. The
 * end callback releases the manager's hold on each animated target, and onAnimationEnd also runs
 * after a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

/**
 * Start and end of an AnimatorManager's animator: at the start the start values are read
 * (AnimatorManager.applyAll); at the end, or on cancel, the manager leaves the state of each of
 * its targets, and a state no animation uses any more is dropped.
 */
public final class ManagerListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimatorManager manager;

    public ManagerListener(int kind, AnimatorManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        manager.applyAll();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Loops over a copy of valueMap's keys, so the loop does not break if that map changes
        // while the states are released.
        for (Object target : new ArrayList<Object>(manager.valueMap.keySet())) {
            ViewState state = (ViewState) ViewState.instances.get(target);
            // A target that has no ViewState any more is skipped.
            if (state != null) {
                // This manager is removed first, so that releaseIfUnused can tell whether any
                // other manager still uses the state.
                state.activeKeys.remove(manager);
                state.releaseIfUnused();
            }
        }
    }
}
