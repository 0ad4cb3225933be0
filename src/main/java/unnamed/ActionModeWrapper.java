/*
 * Pairs the framework-side wrapper with the appcompat ActionMode it was built from. That mode is
 * passed to SupportActionModeWrapper and is also kept in a public field.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * A framework ActionMode that stands for an appcompat one; callback is the appcompat mode it
 * wraps, so a wrapper made for a mode can be found again.
 */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    /**
     * The same object handed to the superclass, set once in the constructor.
     */
    public final androidx.appcompat.view.ActionMode callback;

    public ActionModeWrapper(Context context, androidx.appcompat.view.ActionMode callback) {
        super(context, callback);
        this.callback = callback;
    }
}
