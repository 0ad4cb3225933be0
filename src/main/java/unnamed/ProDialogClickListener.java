/*
 * Handles the same two pro-dialog buttons for screens that hold a plain Activity. Kind 1 opens the
 * purchase screen; any other kind builds a store link from the running package name. A missing
 * store app ends in a toast instead of a crash.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

/**
 * Buttons of the "pro" dialog of the automation and widget-switching settings. Kind 0 (OK) opens
 * the paid app's page in the store (Google Play for the main and free packages, AppGallery for
 * any other); kind 1 ("website") opens PurchasesActivity.
 */
public final class ProDialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ProDialogClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            activity.startActivity(new Intent(activity, PurchasesActivity.class));
            return;
        }
        // The comparison is exact, so any package name that merely starts with one of the two
        // literals is still sent to AppGallery.
        String currentPackage = activity.getPackageName();
        boolean googlePlay = currentPackage.equals("com.talvotro.motorcar")
                || currentPackage.equals("com.talvotro.motorcar.free");
        try {
            // Both links point at the paid package; only the URI scheme and the package id differ
            // between the stores.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlay
                    ? "market://details?id=com.talvotro.motorcar"
                    : "appmarket://details?id=com.talvotro.motorcar.huawei")));
        } catch (Exception e) {
            // No app handles the store scheme.
            Toast.makeText(activity.getApplicationContext(), googlePlay ? activity.getString(R.string.google_play)
                    : "App Gallery application not found", Toast.LENGTH_LONG).show();
        }
    }
}
