/*
 * Handles both buttons of the locked route-building dialog in the map fragment, one instance per
 * button, told apart by kind. Kind 1 launches the purchase screen. Kind 0 picks a store scheme
 * from the running package name and falls back to a toast when no app can open the link.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

/**
 * Buttons of the "pro" dialog the Yandex map widget shows when route building is locked. Kind 0
 * (OK) opens the paid app's store page (Google Play, or AppGallery for the Huawei package); kind
 * 1 ("website") opens PurchasesActivity.
 */
public final class ProDialogAction implements DialogInterface.OnClickListener {
    public final NaviMapFragment fragment;
    public final int kind;

    public ProDialogAction(NaviMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every kind other than 1 takes the store path.
        if (kind == 1) {
            fragment.hostActivity.startActivity(new Intent(fragment.hostActivity, PurchasesActivity.class));
            return;
        }
        // Both package names come from the fragment's own fields; any package that equals neither
        // is sent to AppGallery.
        boolean googlePlay = fragment.currentPackageName.equals(fragment.mainPackageName)
                || fragment.currentPackageName.equals(fragment.freePackageName);
        // startActivity throws ActivityNotFoundException when nothing handles the market or
        // appmarket scheme. The catch turns that into a long toast instead of a crash.
        try {
            // The store link is started from the fragment, while the purchase screen and the toast
            // use hostActivity.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlay
                    ? "market://details?id=com.talvotro.motorcar"
                    : "appmarket://details?id=com.talvotro.motorcar.huawei")));
        } catch (Exception e) {
            Toast.makeText(fragment.hostActivity, googlePlay ? fragment.getString(R.string.google_play)
                    : "App Gallery application not found", Toast.LENGTH_LONG).show();
        }
    }
}
