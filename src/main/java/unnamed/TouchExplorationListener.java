/*
 * Reacts to accessibility touch exploration being turned on by calling one method of a
 * hide-on-scroll behavior with the stored view, when that behavior's j equals 1.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener
{
    public final int type;
    public final Behavior behavior;
    public final View view;

    public TouchExplorationListener(final Behavior behavior, final View view, final int type) {
        super();
        this.type = type;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(final boolean b) {
        // type 0 expects behavior to be a HideBottomViewOnScrollBehavior and every other value a
        // HideViewOnScrollBehavior; a mismatch throws ClassCastException at the cast.
        switch (type) {
            default: {
                final HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior)behavior;
                // When exploration is turned off (b is false), neither branch does anything.
                if (b && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.t(view);
                    return;
                }
                break;
            }
            case 0: {
                final HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior)behavior;
                if (b && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.s(view);
                }
            }
        }
    }
}
