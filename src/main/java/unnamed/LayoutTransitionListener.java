/*
 * Runs once per transition it is attached to. At the end callback it detaches itself and, when
 * both the FullScreen view and the container exist, copies that view's current width and height
 * into the container's fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

/**
 * Ends the move of a container frame to new edges (WidgetFragment3.applyLayoutParams): the
 * container records the frame's new size in pixels.
 */
public final class LayoutTransitionListener extends TransitionListenerAdapter {
    public final WidgetFragment3 fragment;
    public final SaveLoadContainer container;

    public LayoutTransitionListener(WidgetFragment3 fragment, SaveLoadContainer container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public final void onTransitionEnd(@NonNull Transition transition) {
        // Removing itself first means this transition will not call the listener again, so the
        // sizes are not recorded a second time.
        transition.removeListener(this);
        // Skipped when the fragment's FullScreen view is null or no container was given.
        if (fragment.FullScreen != null && container != null) {
            container.width = fragment.FullScreen.getWidth();
            container.height = fragment.FullScreen.getHeight();
        }
    }
}
