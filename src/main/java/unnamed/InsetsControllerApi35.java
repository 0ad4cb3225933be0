/*
 * Forwards its arguments to InsetsControllerCompat and changes none of its methods. It acts
 * exactly like the other API-level subclasses.
 */
package unnamed;

import android.view.Window;

/** The system bars controller the screens use on API 35 and up (see InsetsControllerCompat). */
public final class InsetsControllerApi35 extends InsetsControllerCompat {
    public InsetsControllerApi35(Window window, ActivityHolder holder) {
        super(window, holder);
    }
}
