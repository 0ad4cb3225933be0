/*
 * Dialog click handler that picks its action from the code fixed at construction. Code 0 opens a
 * store listing through an ACTION_VIEW intent; any other value starts ACTION_DELETE for this app's
 * own package. If starting the activity throws, a long toast with a string resource is shown
 * instead. The activity is finished in every case, after the attempt.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;

/**
 * The buttons of CrashBufferFinish's buy-pro dialog, written from that caller: code 0 (Buy) opens
 * the store page of the paid package, as Setting_Activity's pro dialog does; code 1 (Delete) asks
 * the system to uninstall this package. Either way the dialog's activity closes.
 */
public final class BuyDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final int code;

    public BuyDialogListener(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            // which is ignored, so the listener does the same thing whichever dialog button it is
            // attached to.
            if (code == 0) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.talvotro.motorcar")));
            } else {
                // The package: URI built from getPackageName targets this installed app.
                activity.startActivity(new Intent(Intent.ACTION_DELETE,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        } catch (Exception e) {
            // Reached for any exception, such as ActivityNotFoundException when no app handles the
            // intent.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.google_play), Toast.LENGTH_LONG).show();
        }
        // It sits outside the try, so the activity closes whether or not an intent could be
        // started.
        activity.finish();
    }
}
