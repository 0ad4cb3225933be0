/*
 * Runs one of several delayed checks chosen by mode, each reading Speed_Activity state when it
 * fires rather than when it was posted. Every branch either returns early or shows one
 * AlertDialog, whose buttons pass the choice on to DialogClickListener3 or DialogClickHandler with
 * a code. Modes other than 0, 1, 3 and 4 do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Delayed checks that Speed_Activity posts on its handler; all of them are dropped in onPause.
 * mode 0 (10 s after onCreate): reloads the desktop if it is still empty.
 * mode 1 (6 s after each onResume): warns when GPS is off while the GPS check is on.
 * mode 3 (20 s after onCreate): offers to remove this free copy once the paid app is installed.
 * mode 4 (50 s after onResume while prew_view is on): the page-switching tip.
 */
public final class SpeedActivityRunner implements Runnable {
    public final Speed_Activity activity;
    public final int mode;

    public SpeedActivityRunner(Speed_Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        Speed_Activity a = activity;
        // A delayed post can still fire after finish, so this stops every mode from acting on a
        // closing activity.
        if (a.isFinishing()) return;
        switch (mode) {
            case 0:
                // The Update_Theme broadcast may have come while the activity was not resumed;
                // an empty desktop with nothing queued is then loaded again.
                if (Speed_Activity.isResumed && a.pendingRequests.isEmpty()
                        && "none".equals(String.valueOf(a.desktopPanel.getTag()))) {
                    // String.valueOf turns a null tag into "null", so only a tag whose text is
                    // exactly none triggers the reload.
                    a.refreshDesktop();
                }
                return;
            case 1: {
                // The check defaults to on, so a missing preference still warns.
                if (!a.widgetPrefs.getBoolean("wChecked_gps", true)) return;
                LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
                // A missing location service is treated like GPS being on, and no dialog is shown.
                if (lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) return;
                // "Settings" opens the location settings, "not show" turns the check off.
                new AlertDialog.Builder(a)
                        .setTitle(R.string.gps_off_title)
                        .setMessage(R.string.gps_off_message)
                        .setPositiveButton(R.string.gps_settings, new DialogClickListener3(a, 5))
                        .setNeutralButton(R.string.not_show, new DialogClickHandler(5, a.widgetPrefs.edit()))
                        .setNegativeButton(R.string.close, null)
                        .show();
                return;
            }
            case 3: {
                // Only the free package asks, and only when the paid app is on the device.
                String pkg = a.getPackageName();
                // Only the two free package ids pass; any other package, the paid ones included,
                // never sees the offer.
                if (!pkg.equals("com.talvotro.motorcar.free") && !pkg.equals("com.talvotro.motorcar.free.huawei")) return;
                // A null launch intent means the package is absent or has no launcher activity;
                // one of the two paid ids resolving is enough.
                if (a.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar") == null
                        && a.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar.huawei") == null) {
                    return;
                }
                new AlertDialog.Builder(a)
                        .setTitle(R.string.delete_free_title)
                        .setMessage(R.string.delete_free_message)
                        .setPositiveButton(R.string.delete_free_ok, new DialogClickListener3(a, 8))
                        .setNeutralButton(R.string.not_show, new DialogClickListener3(a, 9))
                        .setNegativeButton(R.string.close, null)
                        .show();
                return;
            }
            case 4: {
                // Shown on the desktop only, not in edit mode and not over the start queue.
                if (MyMethods.isActive || !a.pendingRequests.isEmpty()
                        || !a.widgetPrefs.getBoolean("prew_view", true)) {
                    // prew_view defaults to true, so the tip is shown unless that preference was
                    // stored as false.
                    return;
                }
                new AlertDialog.Builder(a)
                        .setTitle(R.string.preview_tip_title)
                        .setMessage(R.string.preview_tip_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNeutralButton(R.string.preview_tip_hide_buttons, new DialogClickListener3(a, 3))
                        .setNegativeButton(R.string.not_show, new DialogClickListener3(a, 4))
                        .show();
                return;
            }
            // Mode 2 and any other value land here and do nothing.
            default:
        }
    }
}
