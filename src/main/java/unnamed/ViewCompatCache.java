/*
 * A static map that is never replaced and is shared by every caller; its weak keys drop an entry
 * once its view is unreachable.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

/**
 * The per-view map that androidx.core's ViewCompat keeps (weakly keyed, so views can be
 * collected). The screens read it before they set an insets listener; nothing here adds to it.
 */
public final class ViewCompatCache {
    public static final WeakHashMap<View, Object> entries = new WeakHashMap<>();

    private ViewCompatCache() {
    }
}
