/*
 * A static forwarder to WindowCompat for switching a window's edge-to-edge layout.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * A base class of the program's, also holding static helpers. This part holds the window one the
 * start screens call; the members its subclasses and other callers use are added by their owners.
 */
public abstract class CoroutineRunner {

    /**
     * With false the window's content is laid out behind the status and navigation bars (edge to
     * edge), and the insets are left to the views' listeners; true restores the default.
     */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        // WindowCompat picks the platform call for the running API level, so callers need no
        // version check.
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
