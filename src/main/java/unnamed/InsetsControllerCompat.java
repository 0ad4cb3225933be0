/*
 * Wraps one androidx WindowInsetsControllerCompat built from a window and its view. Each method
 * forwards to that controller, either hiding all system bars, showing chosen ones, making hidden
 * bars reappear on a swipe or setting light or dark bar icons. The subclasses only pick a name, so
 * changing a method here changes it for every API level at once.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Shows, hides and styles a window's system bars, over androidx.core's
 * WindowInsetsControllerCompat. The InsetsControllerApi* subclasses are the per-API-level names
 * the screens pick by Build.VERSION.SDK_INT; androidx chooses the matching implementation itself,
 * so they all behave alike.
 */
public abstract class InsetsControllerCompat {
    public final WindowInsetsControllerCompat controller;

    protected InsetsControllerCompat(Window window, ActivityHolder holder) {
        // The controller is created once from holder.view, the view androidx needs alongside the
        // window, and kept for the object's life.
        this.controller = new WindowInsetsControllerCompat(window, holder.view);
    }

    /** Hides the status and navigation bars. */
    public void hideSystemBars() {
        // systemBars() covers the status bar, navigation bar and caption bar together.
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** Shows the bars of the given WindowInsetsCompat.Type mask, e.g. 1 for the status bar. */
    public void show(int types) {
        // The mask goes straight to androidx. Type bits can be combined with OR to show several
        // bars in one call.
        controller.show(types);
    }

    /** Hidden bars come back for a moment on a swipe from the edge, then hide again. */
    public void setBehaviorSticky() {
        // With this behaviour, a swipe does not undo an earlier hideSystemBars for good.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Dark status bar icons when true (for a light bar), light icons when false. */
    public void setLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    /** Dark icons on both the status and the navigation bar when true, light icons when false. */
    public void setLightSystemBars(boolean light) {
        // Both calls get the same flag, so after this method the two bars always match.
        // setLightStatusBars changes only the status bar.
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }
}
