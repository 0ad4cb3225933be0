/*
 * Keeps the three objects that a removal needs, all final; Action is the one-method callback that
 * marks the removal done.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ends the exit transition of a child removed from parent, then marks the removal's action done
 * (DispatchRunnable3 kind 17).
 */
public final class ViewRemover {
    public interface Action {
        void finish();
    }

    public final ViewGroup parent;
    public final View child;
    public final Action action;

    public ViewRemover(ViewGroup parent, View child, Action action) {
        this.parent = parent;
        this.child = child;
        this.action = action;
    }
}
