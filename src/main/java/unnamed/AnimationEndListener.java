/*
 * Turns the end of a container frame's fade animation into the matching deferred task of
 * WidgetFragment3, posted on the fragment's handler.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends of the page-change animation of a container frame (WidgetFragment3).
 * <ul>
 * <li>1: the frame has faded out: its new page is placed (WidgetDeferredTask 0).</li>
 * <li>2: the frame has faded back in: the page change is over (WidgetDeferredTask 1).</li>
 * </ul>
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final WidgetFragment3 fragment;

    public AnimationEndListener(int kind, WidgetFragment3 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removed first, so an animator that is used again does not repeat this step at its next
        // end.
        animation.removeListener(this);
        switch (kind) {
            case 1:
                // The task is posted rather than run at once, so it runs after the animator has
                // finished its end callbacks. Kinds other than 1 and 2 do nothing.
                fragment.handler.post(fragment.deferredTaskA);
                break;
            case 2:
                fragment.handler.post(fragment.deferredTaskB);
                break;
        }
    }
}
