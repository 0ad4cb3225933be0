/*
 * Static pass-throughs to ViewCompat. A listener set here receives the insets on the next pass,
 * and updateViewState asks for such a pass after the view's children change.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** View calls over androidx.core's ViewCompat. */
public final class ViewCompatHelper {

    private ViewCompatHelper() {
    }

    /** Sets (or with null removes) the view's window insets listener. */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Asks the view for a new pass of the window insets, after a child was shown or hidden (an
     * action mode bar, say), so the layout accounts for it.
     */
    public static void updateViewState(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
