/*
 * Pads whatever view it is installed on so the content clears the system bars and the display
 * cutout, and stops the insets from reaching the view's children.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The content view's window insets listener that the screens install when they switch between
 * fullscreen and windowed mode. It pads the view by the system bars and the display cutout, so
 * nothing is drawn under a visible bar or the notch; with the bars hidden their insets are 0 and
 * the content fills the screen. The insets are consumed. kind names the caller (1 and 2 the
 * fullscreen base activity, 11 and 12 the interface settings); every kind pads the same way.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // One combined mask gives, per side, the larger of the two inset types, e.g. a 63 px
        // status bar under a 90 px notch gives a top of 90, not 153.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // The padding is set outright, not added, so each dispatch replaces the previous one and
        // any padding the view had from its layout.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /** Fails a state check: throws IllegalStateException with the given message. */
    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }
}
