/*
 * A pass-through subclass. It forwards the window and holder to InsetsControllerCompat and
 * overrides nothing, so it acts like the others.
 */
package unnamed;

import android.view.Window;

/** The system bars controller the screens use on API 26 and up (see InsetsControllerCompat). */
public final class InsetsControllerApi26 extends InsetsControllerCompat {
    public InsetsControllerApi26(Window window, ActivityHolder holder) {
        super(window, holder);
    }
}
