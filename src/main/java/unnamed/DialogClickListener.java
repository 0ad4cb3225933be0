/*
 * Click handler for one button of the locked-autorun dialog; the option fixed at construction
 * decides the action, and the which argument is not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;

/**
 * The buttons of the apps menu's "pro" dialog (shown when autorun is locked). Option 0 ("Ok")
 * opens the paid app's store page, Google Play for the main and free packages and AppGallery for
 * the others; any other option ("website") opens PurchasesActivity.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final applications_menu menu;
    public final int option;

    public DialogClickListener(applications_menu menu, int option) {
        this.menu = menu;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (option != 0) {
            // Any non-zero option reaches here, not only 1.
            menu.startActivity(new Intent(menu, PurchasesActivity.class));
            return;
        }
        // The running package is compared with the two Play package names; a mismatch selects
        // AppGallery for both the link and the error toast.
        boolean playStore = menu.ownPackageName.equals(menu.mainPackageName)
                || menu.ownPackageName.equals(menu.freePackageName);
        // startActivity throws ActivityNotFoundException, a subclass of Exception, when nothing
        // resolves the market scheme, so the catch below receives it.
        try {
            if (playStore) {
                menu.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvotro.motorcar")));
            } else {
                menu.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.talvotro.motorcar.huawei")));
            }
        } catch (Exception e) {
            // No store app handles the link: say which one is missing.
            if (playStore) {
                Toast.makeText(menu.getApplicationContext(), menu.getString(R.string.google_play), Toast.LENGTH_LONG).show();
            } else {
                // This message is fixed English text, while the Play case comes from a string
                // resource.
                Toast.makeText(menu.getApplicationContext(), "App Gallery application not found", Toast.LENGTH_LONG).show();
            }
        }
    }
}
