/*
 * Runs one action when a button on a dialog shown by Speed_Activity is pressed, picking the action
 * by the actionId fixed when the listener is built. Each action either opens another screen
 * through the activity (a store listing, the purchases screen, location settings, the uninstall
 * prompt or a companion app) or writes false to a boolean flag in the activity's widgetPrefs, and
 * some also dismiss the dialog. The button index passed to onClick is never read.
 */
package unnamed;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Chooses the switch branch in onClick, so one listener instance always does the same action.
     */
    public final int actionId;
    /**
     * Host used both as the Context for intents and as the owner of widgetPrefs and
     * overlayLauncher.
     */
    public final Speed_Activity activity;

    public DialogClickListener3(Speed_Activity speed_Activity, int i) {
        this.actionId = i;
        this.activity = speed_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Values outside 0 to 11 fall to the default branch, which opens the store page for
        // com.talvotro.motorcar.
        int i2 = this.actionId;
        final Speed_Activity speed_Activity = this.activity;
        switch (i2) {
            case 0: {
                boolean resumed = Speed_Activity.isResumed;
                // Any exception from starting the view intent, such as no installed app handling a
                // market link, is turned into a long toast instead of leaving the click handler.
                try {
                    speed_Activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MyMethods.appPackage)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(speed_Activity.getApplicationContext(), speed_Activity.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            case 1: {
                boolean resumed = Speed_Activity.isResumed;
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("market://details?id=");
                    // The listing id comes from a string resource rather than
                    // MyMethods.appPackage, so this opens a different listing from case 0 whenever
                    // those two values differ.
                    stringBuilder.append(speed_Activity.getResources().getString(R.string.ThemeChoes));
                    speed_Activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString())));
                    return;
                } catch (Exception e2) {
                    Toast.makeText(speed_Activity.getApplicationContext(), speed_Activity.getString(R.string.google_play), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            case 2: {
                boolean resumed = Speed_Activity.isResumed;
                speed_Activity.startActivity(new Intent(speed_Activity, PurchasesActivity.class));
                return;
            }
            case 3:
                // The two flags are written by separate edit and apply calls, so they are saved as
                // two independent asynchronous writes rather than one.
                speed_Activity.widgetPrefs.edit().putBoolean("assistance_switching", false).apply();
                speed_Activity.widgetPrefs.edit().putBoolean("prew_view", false).apply();
                dialogInterface.dismiss();
                return;
            case 4:
                // Unlike case 3, only the preview flag is cleared and dismiss is not called here.
                speed_Activity.widgetPrefs.edit().putBoolean("prew_view", false).apply();
                return;
            case 5: {
                boolean resumed = Speed_Activity.isResumed;
                speed_Activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            }
            case 6: {
                boolean resumed = Speed_Activity.isResumed;
                // The companion app is started only when the package manager reports a launch
                // intent for it; otherwise nothing starts, but the dialog is still dismissed
                // below.
                if (speed_Activity.getPackageManager().getLaunchIntentForPackage("com.talvotro.motorcar.clservice") != null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.talvotro.motorcar.clservice", "com.talvotro.motorcar.clservice.MainActivity"));
                    intent.putExtra("start", true);
                    float extraDistance = MyMethods.extra_dist5;
                    // A nonzero extra_dist5 takes priority; only exactly 0.0f selects the odometer
                    // source instead.
                    if (extraDistance != 0.0f) {
                        // The cast truncates the sum before the integer division, so 12345.7 plus
                        // 0 becomes 12345 and then 12 is sent as cl_odo.
                        intent.putExtra("cl_odo", (int) (extraDistance + MyMethods.plus_dist) / 1000);
                    } else {
                        intent.putExtra("cl_odo", (int) OdometerSource.getInstance(speed_Activity).getOdometer() / 1000);
                    }
                    // Started through the activity's overlayLauncher with null options rather than
                    // through startActivity.
                    speed_Activity.overlayLauncher.launch(intent, null);
                }
                dialogInterface.dismiss();
                return;
            }
            case 7:
                speed_Activity.widgetPrefs.edit().putBoolean("warning_view", false).apply();
                return;
            case 8: {
                boolean resumed = Speed_Activity.isResumed;
                Intent intent = new Intent("android.intent.action.DELETE");
                // The uninstall prompt targets only these two package names; any other running
                // package name returns without starting anything.
                if (speed_Activity.getPackageName().equals("com.talvotro.motorcar.free")) {
                    intent.setData(Uri.parse("package:com.talvotro.motorcar.free"));
                    speed_Activity.startActivity(intent);
                    return;
                } else if (speed_Activity.getPackageName().equals("com.talvotro.motorcar.free.huawei")) {
                    intent.setData(Uri.parse("package:com.talvotro.motorcar.free.huawei"));
                    speed_Activity.startActivity(intent);
                    return;
                } else {
                    return;
                }
            }
            case 9:
                // Clears the delete dialog flag without dismissing the dialog explicitly.
                speed_Activity.widgetPrefs.edit().putBoolean("dialog_delete", false).apply();
                return;
            // Case 10 silences the widget manager error, case 11 the widget host error.
            case 10:
                speed_Activity.widgetPrefs.edit().putBoolean("Manager_Start", false).apply();
                dialogInterface.dismiss();
                return;
            case 11:
                speed_Activity.widgetPrefs.edit().putBoolean("Host_Start", false).apply();
                dialogInterface.dismiss();
                return;
            default: {
                boolean resumed = Speed_Activity.isResumed;
                speed_Activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvotro.motorcar")));
                return;
            }
        }
    }
}
