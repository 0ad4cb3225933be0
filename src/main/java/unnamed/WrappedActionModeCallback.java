/*
 * Forwards each of the four ActionMode callbacks, with the same arguments, to the wrapped callback
 * and passes its result back unchanged, so the wrapper adds no behaviour of its own to text
 * selection. The wrapped callback and the TextView are public final fields set once in the
 * constructor, which is how the wrapped callback can be read back out later.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The text selection callback of a TextView on API 26 and 27, wrapped so that the wrapped one can
 * be taken back out (SearchHelpers.unwrapActionModeCallback). Every call goes to the wrapped
 * callback.
 */
public final class WrappedActionModeCallback implements ActionMode.Callback {
    public final ActionMode.Callback wrappedCallback;
    public final TextView textView;

    public WrappedActionModeCallback(ActionMode.Callback callback, TextView textView) {
        this.wrappedCallback = callback;
        this.textView = textView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return wrappedCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrappedCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrappedCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrappedCallback.onDestroyActionMode(mode);
    }
}
