/*
 * Dialog button listener whose only action is dismissing the dialog that was clicked; the button
 * index is never consulted.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The "close" (or "OK", "cancel", "later") button of an alert dialog: it only closes the dialog.
 * The kind tells which dialog it belongs to; every kind closes alike.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing is the whole effect for every kind and every button.
        dialog.dismiss();
    }
}
