/*
 * Opens the store listing of packageName through a market: link when the dialog's update button is
 * pressed. Both kinds take the same path; the package name alone decides which listing opens.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;

/**
 * The "update" button of the theme version dialogs: opens the store page of packageName, the app
 * (kind 0, the app is too old for the theme) or the theme (kind 1, the theme is too old). A toast
 * tells when no store app can open it.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String packageName;
    public final int kind;

    public UpdateClickListener(Activity activity, String packageName, int kind) {
        this.activity = activity;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            // Any exception from startActivity ends here, not only a missing store app, and shows
            // the google_play string as a long toast.
            Toast.makeText(activity, R.string.google_play, Toast.LENGTH_LONG).show();
        }
    }
}
