/*
 * Listens to the layout transition that brings a selected widget's edit buttons into place. At its
 * end it asks WidgetEditFragment to show a tip over one view; the other transition events are
 * ignored.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

/**
 * Ends the layout animation that shows a selected widget's edit buttons (WidgetEditFragment
 * beginTransition): once the buttons are in place, the hint for one of them is shown.
 */
public final class TransitionStarter implements Transition.TransitionListener {
    public final WidgetEditFragment page;
    public final View tipView;
    public final String tipText;

    /**
     * The tip's view and text are fixed when the listener is made, so the tip at the end belongs
     * to the selection of that moment.
     */
    public TransitionStarter(WidgetEditFragment page, View tipView, String tipText) {
        this.page = page;
        this.tipView = tipView;
        this.tipText = tipText;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // The page may have been left while the animation ran.
        if (page.myAppCompatActivity != null) {
            WidgetEditFragment.showTipOverlay(page, tipView, tipText);
        }
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {
    }
}
