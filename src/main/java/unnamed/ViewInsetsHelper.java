/*
 * Static pass-throughs to ViewCompat, with two names for the same listener call. ViewCompat keeps
 * one insets listener per view, so a listener set with either name replaces the earlier one.
 * requestApplyInsets makes it run again with the current insets.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Window insets calls on a view, over androidx.core's ViewCompat. */
public final class ViewInsetsHelper {

    private ViewInsetsHelper() {
    }

    /** Sets (or with null removes) the view's window insets listener. */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /** Same as setOnApplyWindowInsetsListener. */
    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /** Asks for a new pass of the window insets, so the listeners apply them again. */
    public static void requestApplyInsets(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
