/*
 * Supplies the dialog shown by this fragment. onCreateDialog returns a preassigned dialog when one
 * is set; otherwise it builds one blank AlertDialog from the host activity and caches it. onCancel
 * passes cancellation on to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {

    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public AlertDialogFragment() {}

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // This runs only on the fallback path, so a preset dialog leaves the fragment's
        // showsDialog setting unchanged.
        setShowsDialog(false);
        if (this.alertDialog == null) {
            Activity context = getActivity();
            Checks.checkNotNull(context);
            this.alertDialog = new AlertDialog.Builder(context).create();
        }
        return this.alertDialog;
    }

    public AlertDialogFragment(int i) {}
}
