/*
 * Keeps one state object per target in a global static map, created on first request by forTarget.
 * Each state holds per-tag ScaleState records and a set of active keys. releaseIfUnused drops the
 * target's entry once no key is active. For a View with hardwareLayer set, it also resets the
 * view's layer type to none.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;

public final class ViewState {
    /**
     * Entries stay until releaseIfUnused removes them, so until then the map holds strong
     * references to the targets.
     */
    public static final HashMap instances = new HashMap<>();
    public final Object target;
    public final HashMap store = new HashMap<>();
    public boolean hardwareLayer = false;
    public final HashSet activeKeys = new HashSet<>();
    public final HashMap tags = new HashMap<>();

    public ViewState(Object target) {
        this.target = target;
    }

    public static ViewState forTarget(Object target) {
        // A null target gives null and creates no entry.
        if (target == null) {
            return null;
        }
        ViewState state = (ViewState)instances.get(target);
        if (state == null) {
            state = new ViewState(target);
            instances.put(target, state);
        }
        return state;
    }

    /**
     * Returns the tag state for {@code tag}.
     * When {@code create} is {@code true} creates an empty state if necessary.
     */
    public final ScaleState getTag(String tag, boolean create) {
        ScaleState state = (ScaleState)tags.get(tag);
        // Without create, a missing tag gives null. With create, a new state at level 0 with no
        // min or max scale is stored, so later calls get the same object.
        if (state == null && create) {
            state = new ScaleState();
            state.level = 0;
            state.minScale = null;
            state.maxScale = null;
            tags.put(tag, state);
        }
        return state;
    }

    public final void releaseIfUnused() {
        if (activeKeys.isEmpty()) {
            instances.remove(target);
            // This runs only when activeKeys is empty; otherwise the entry and the layer type are
            // left as they are.
            if (hardwareLayer && (target instanceof View)) {
                ((View)target).setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}
