/*
 * Posted Runnable that focuses an EditText and asks the input method to show the keyboard for it.
 * fragment and kind are only stored.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Delayed step of the drawer's statistics password dialog (kind 25): once the dialog is on
 * screen, the password field takes the focus and the soft keyboard opens for it.
 */
public final class ImageDownloaderTask implements Runnable {
    public final SlideMenuFragment fragment;
    public final int kind;
    public final EditText field;

    public ImageDownloaderTask(SlideMenuFragment fragment, int kind, EditText field) {
        this.fragment = fragment;
        this.kind = kind;
        this.field = field;
    }

    @Override
    public void run() {
        // The field takes focus before the keyboard is requested, so the keyboard attaches to this
        // field.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the InputMethodManager is unavailable, the field stays focused but no keyboard is
        // requested.
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made by the user, so the system may leave the
            // keyboard hidden.
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
