/*
 * Adds no behaviour of its own. The constructor only forwards the window and holder to
 * InsetsControllerCompat, the same as its siblings.
 */
package unnamed;

import android.view.Window;

/** The system bars controller the screens use on API 23 and up (see InsetsControllerCompat). */
public final class InsetsControllerApi23 extends InsetsControllerCompat {
    public InsetsControllerApi23(Window window, ActivityHolder holder) {
        super(window, holder);
    }
}
