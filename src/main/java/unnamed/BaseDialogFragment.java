/*
 * Keeps a Dialog in step with the fragment's lifecycle: performCreateView builds it and puts the
 * view inside, performStart and performStop show and hide it, and performDestroyView dismisses it.
 * The flags dismissed, shownByMe and viewDestroyed stop a close from being handled twice, whether
 * it comes from dismiss(), the user closing the dialog or the view being taken down. Removal
 * always goes through a BackStackRecord on parentManager.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown as a dialog window. show() adds it to a manager without a container; when its
 * view is made it goes into a Dialog (made by onCreateDialog), which is shown while the fragment
 * is started and hidden while it is stopped. Closing the dialog (back, outside touch, dismiss())
 * removes the fragment; removing the fragment closes the dialog.
 */
public class BaseDialogFragment extends BaseFragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    /** The dialog while the fragment has a view, else null. */
    public Dialog dialog;

    /** Forwards the dialog's cancel to onCancel. */
    public final DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

    /** Forwards the dialog's dismiss to onDismiss, while the dialog is this fragment's. */
    public final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface d) {
            // Checks the field rather than the argument: once performDestroyView has set it to
            // null, a late dismiss callback is ignored.
            if (dialog != null) {
                BaseDialogFragment.this.onDismiss(dialog);
            }
        }
    };

    /**
     * Copied to the dialog when it is made and on every setCancelable call.
     */
    public boolean cancelable = true;
    /** The theme of the dialog; 0 for the host's dialog theme. */
    public int theme;
    /** Set once dismissed, until shown again. */
    public boolean dismissed = true;
    /**
     * True between show() and dismissal; when it is false at attach, performAttach clears
     * dismissed itself.
     */
    public boolean shownByMe;
    /** Set while the view is being taken down, so the dialog's own dismiss is not handled twice. */
    public boolean viewDestroyed;

    /** Adds the fragment to the manager under the tag; its dialog shows once it is started. */
    public void show(FragmentManager manager, String tag) {
        // Cleared before the commit, so a dismiss() made even before attach is not ignored.
        dismissed = false;
        shownByMe = true;
        BackStackRecord transaction = new BackStackRecord(manager);
        transaction.add(this, tag);
        transaction.commit();
    }

    /** Closes the dialog and removes the fragment. */
    public void dismiss() {
        dismissDialog(false, false);
    }

    /**
     * Closes the dialog (unless fromOnDismiss, when it is closing already) and removes the
     * fragment from its manager. Only the first call does anything.
     */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        // Example: dismiss() closes the dialog, then the dialog's own dismiss callback arrives;
        // that second call finds dismissed true and returns.
        if (dismissed) {
            return;
        }
        dismissed = true;
        shownByMe = false;
        if (dialog != null) {
            // The listener is removed before dismiss so the dialog does not call back into this
            // close while it is running.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!fromOnDismiss) {
                // On the main thread onDismiss runs at once; from another thread it is posted to
                // the manager's handler through dismissListener. Either way a subclass's onDismiss
                // sees the close, while the base onDismiss finds dismissed set and returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onDismiss(dialog);
                } else {
                    final Dialog closed = dialog;
                    parentManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissListener.onDismiss(closed);
                        }
                    });
                }
            }
        }
        // Marks the view as going, so an onDismiss that arrives later leaves dismissDialog alone.
        viewDestroyed = true;
        FragmentManager manager = parentManager;
        // A fragment not yet added has no manager; only the dialog is closed then.
        if (manager != null) {
            BackStackRecord transaction = new BackStackRecord(manager);
            transaction.remove(this);
            // allowStateLoss is true when the close came from the dialog itself and false for
            // dismiss().
            transaction.commitInternal(allowStateLoss);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Makes the dialog the view goes in: a plain Dialog in the host's context. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    /**
     * Empty hook: a cancelled dialog is also dismissed, and the dismiss path does the removal.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /** The dialog was closed: the fragment removes itself, unless it is going already. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) {
            dismissDialog(true, true);
        }
    }

    @Override
    void performAttach() {
        super.performAttach();
        if (!shownByMe) {
            // Added some other way than show(): it is showing from now on all the same.
            dismissed = false;
        }
    }

    /**
     * Makes the dialog, then the fragment's view, which becomes the dialog's content. Returns
     * null to the manager, as the view belongs to the dialog and goes in no container.
     */
    @Override
    void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDestroyed = false;
        // A new dialog is made each time the view is, and its cancelable flag and listeners are
        // set before the content goes in.
        dialog = onCreateDialog(savedInstanceState);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        // The container is passed as null so the inflated view has no parent; a view that still
        // has one is rejected below.
        super.performCreateView(inflater, null, savedInstanceState);
        View view = rootView;
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(view);
        }
        // rootView is cleared so the manager places nothing in a container; getView returns
        // dialogView instead.
        rootView = null;
        dialogView = view;
    }

    /** The view made by onCreateView, inside the dialog. */
    public View dialogView;

    @Override
    public View getView() {
        return dialogView;
    }

    /** The dialog shows once the fragment has started. */
    @Override
    void performStart() {
        super.performStart();
        if (dialog != null) {
            // A restart clears viewDestroyed, so a user close after this show is handled again.
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (dialog != null) {
            // hide keeps the dialog and its state for the next start; it is no dismiss, so no
            // listener runs.
            dialog.hide();
        }
    }

    /** The dialog goes with the view; its dismiss then is not a user's close. */
    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            // Removing the listener first keeps the dismiss below from being taken as a user
            // close.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            // While the fragment still counts as showing, onDismiss runs once here; it finds
            // viewDestroyed set and does not start a second removal.
            if (!dismissed) {
                onDismiss(dialog);
            }
            // With both cleared, the next performCreateView builds a fresh dialog, and getView
            // returns null until then.
            dialog = null;
            dialogView = null;
        }
    }
}
