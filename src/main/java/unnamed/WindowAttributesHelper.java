/*
 * Holds one static helper that sets the display cutout mode on window attributes, picking the mode
 * by API level; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

/** Window attribute settings for screens that draw edge to edge. */
public final class WindowAttributesHelper {

    private WindowAttributesHelper() {
    }

    /**
     * Lets the window extend into the display cutout on every edge (the mode API 30+ uses for
     * edge-to-edge windows). The caller writes the attributes back with Window.setAttributes.
     */
    public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
        if (Build.VERSION.SDK_INT >= 30) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
