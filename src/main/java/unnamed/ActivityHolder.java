/*
 * Wraps one View in a final field, so it can be passed as a single object to the insets controller
 * classes.
 */
package unnamed;

import android.view.View;

/**
 * The view a system bars controller works on (the content or decor view of a window), passed to
 * the InsetsControllerApi* classes. androidx.core builds its controller from the same view.
 */
public final class ActivityHolder {
    public final View view;

    public ActivityHolder(View view) {
        this.view = view;
    }
}
