/*
 * Overrides nothing. Its only job is to hand the window and holder to the InsetsControllerCompat
 * constructor, as the sibling classes do.
 */
package unnamed;

import android.view.Window;

/** The system bars controller the screens use on API 30 and up (see InsetsControllerCompat). */
public final class InsetsControllerApi30 extends InsetsControllerCompat {
    public InsetsControllerApi30(Window window, ActivityHolder holder) {
        super(window, holder);
    }
}
