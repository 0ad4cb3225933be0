/*
 * Wraps platform WindowInsets in an implementation chosen by SDK level: one for 30 and up, one for
 * 29, one for 28 and a base one below that. The side accessors read system window insets from that
 * implementation. inset builds a new instance through an SDK-specific builder.
 * toWindowInsetsCompat also records the root insets and root view when the view is attached, and
 * insetInsets shrinks insets by given amounts without going below zero.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {
    /**
     * Shared consumed instance, taken from the API 30 implementation on SDK 30 and up and from the
     * base implementation otherwise; set once at class load.
     */
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = Api30WindowInsets.CONSUMED;
        } else {
            CONSUMED = WindowInsetsImpl.CONSUMED;
        }
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            this.impl = new Api30WindowInsets(this, windowInsets);
            return;
        }
        if (i >= 29) {
            this.impl = new Api29WindowInsets(this, windowInsets);
            return;
        }
        if (i >= 28) {
            this.impl = new Api28WindowInsets(this, windowInsets);
        } else {
            this.impl = new BaseWindowInsets(this, windowInsets);
        }
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets windowInsets) {
        // requireNonNull rejects null platform insets up front; a null or detached view only skips
        // the root data.
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(windowInsets));
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootInsets = ViewCompatState.getRootWindowInsets(view);
            WindowInsetsImpl impl = windowInsetsCompat.impl;
            impl.setRootWindowInsets(rootInsets);
            impl.setRootView(view.getRootView());
        }
        return windowInsetsCompat;
    }

    public final int getSystemWindowInsetBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public final int getSystemWindowInsetLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    public final int getSystemWindowInsetRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    /**
     * Equality and the hash code both defer to impl, and a null impl hashes to 0.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        WindowInsetsImpl windowInsetsCompatImpl = this.impl;
        if (windowInsetsCompatImpl == null) {
            return 0;
        }
        return windowInsetsCompatImpl.hashCode();
    }

    /**
     * The no-argument form holds a plain WindowInsetsImpl with no platform insets behind it.
     */
    public WindowInsetsCompat() {
        impl = new WindowInsetsImpl(this);
    }

    /**
     * Returns a new instance built with the given insets. The builders follow the same SDK split,
     * except that 28 and below share BaseBuilder.
     */
    public final WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        InsetsBuilder builder;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 30) {
            builder = new Api30Builder(this);
        } else if (sdk >= 29) {
            builder = new Api29Builder(this);
        } else {
            builder = new BaseBuilder(this);
        }
        builder.setInsets(ItemView.of(left, top, right, bottom));
        return builder.build();
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl impl = this.impl;
        // Only a ConsumedWindowInsets impl keeps the platform object; any other impl gives null.
        if (impl instanceof ConsumedWindowInsets) {
            return ((ConsumedWindowInsets) impl).platformInsets;
        }
        return null;
    }

    /**
     * Each side drops by its amount and is clamped at 0; e.g. insets 10,20,10,20 reduced by
     * 5,30,0,0 give 5,0,10,20. When no side changes, the same object is returned instead of a new
     * one.
     */
    public static ItemView insetInsets(ItemView insets, int left, int top, int right, int bottom) {
        int max = Math.max(0, insets.left - left);
        int max2 = Math.max(0, insets.top - top);
        int max3 = Math.max(0, insets.right - right);
        int max4 = Math.max(0, insets.bottom - bottom);
        return (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) ? insets : ItemView.of(max, max2, max3, max4);
    }
}
