/*
 * Adds nothing to InsetsControllerCompat. The constructor passes the window and holder straight
 * through, so it behaves like every sibling class.
 */
package unnamed;

import android.view.Window;

/** The system bars controller the screens use below API 23 (see InsetsControllerCompat). */
public final class InsetsControllerApi20 extends InsetsControllerCompat {
    public InsetsControllerApi20(Window window, ActivityHolder holder) {
        super(window, holder);
    }
}
