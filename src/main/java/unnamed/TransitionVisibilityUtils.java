/*
 * Static helper that hands a transition visibility value straight to View.setTransitionVisibility.
 */
package unnamed;

import android.view.View;

public abstract class TransitionVisibilityUtils 
{
    public static void setTransitionVisibility(final View view, final int transitionVisibility) {
        view.setTransitionVisibility(transitionVisibility);
    }
}
