/*
 * Click handler for the widget dialog's locked-action prompt; kind picks the action, and the which
 * argument is not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

/**
 * Buttons of the "pro" dialog the widget settings dialog (WidgetClickDialog) shows when an action
 * is locked. Kind 0 (OK) opens the paid app's store page (Google Play, or AppGallery for the
 * Huawei package); kind 1 ("website") opens PurchasesActivity.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final WidgetClickDialog dialog;
    public final int kind;

    public DialogClickListener2(WidgetClickDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // Only kind 1 opens PurchasesActivity; every other kind, not just 0, goes on to the store
        // link.
        if (kind == 1) {
            dialog.activity.startActivity(new Intent(dialog.activity, PurchasesActivity.class));
            return;
        }
        // The running package is compared with the dialog's main and free package names; any other
        // value selects the AppGallery link and message.
        boolean googlePlay = dialog.currentPackage.equals(dialog.mainPackage)
                || dialog.currentPackage.equals(dialog.freePackage);
        try {
            dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlay
                    ? "market://details?id=com.talvotro.motorcar"
                    : "appmarket://details?id=com.talvotro.motorcar.huawei")));
        } catch (Exception e) {
            // Reached when no app resolves the market link; the toast names the store that should
            // have handled it.
            Toast.makeText(dialog.activity, googlePlay ? dialog.activity.getString(R.string.google_play)
                    : "App Gallery application not found", Toast.LENGTH_LONG).show();
        }
    }
}
