/*
 * Dialog button listener that only dismisses the dialog; kind and which do not change what it
 * does.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Kind 2: the Cancel button of choesPlayer's notification-access prompt only closes it; the
 * prompt comes back on the next resume while access is missing.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No shared flag is reset here, unlike in CancelListener.
        dialog.dismiss();
    }
}
