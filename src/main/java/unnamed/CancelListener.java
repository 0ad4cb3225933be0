/*
 * Resets the static "dialog shown" flag of the fragment that owns a cancelled dialog, chosen by
 * kind.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Back pressed on a notification-access dialog: the owner's "dialog is showing" flag is cleared,
 * so the dialog may be offered again. Kinds 0 and 1 are PlayerWidgetFragment's two dialogs, 2 and
 * 3 InfoWidgetFragment's, 4 and 5 RadarInfoFragment's.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public CancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Both dialogs of a fragment share one flag; a kind outside 0 to 5 resets nothing.
        switch (kind) {
            case 0:
            case 1:
                PlayerWidgetFragment.dialogShown = false;
                break;
            case 2:
            case 3:
                InfoWidgetFragment.dialogShown = false;
                break;
            case 4:
            case 5:
                RadarInfoFragment.sAlertShown = false;
                break;
        }
    }
}
