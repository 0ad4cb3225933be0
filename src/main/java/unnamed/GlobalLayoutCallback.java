/*
 * Routes layout passes to a target chosen by kind; only kind 5 does anything, and every other kind
 * ignores the callback.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Layout listener of a desktop page in edit mode (kind 5, target WidgetEditFragment): each time
 * the page is laid out again (a widget moved, resized, added or removed) the page's myRunnable is
 * posted once, to bring the selection overlay back over the selected widget after that layout.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        if (kind == 5) {
            WidgetEditFragment page = (WidgetEditFragment) target;
            // A layout pass can arrive after the page's view is gone; then there is nothing to
            // reposition.
            if (page.baseLayout == null) return;
            // Several layout passes in a row leave one pending run.
            page.baseLayout.removeCallbacks(page.myRunnable);
            // Posting moves the overlay update past the current layout pass, when the widget's new
            // bounds are known.
            page.baseLayout.post(page.myRunnable);
        }
    }
}
