/*
 * Forwards a dialog's cancel to its owner fragment's onCancel, passing the owner's own dialog
 * instead of the argument, and does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	public final BaseDialogFragment owner;

	public DialogCancelListener(BaseDialogFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		Dialog ownerDialog = owner.dialog;
		if (ownerDialog != null)
		{
			owner.onCancel(ownerDialog);
		}
	}
	
}
