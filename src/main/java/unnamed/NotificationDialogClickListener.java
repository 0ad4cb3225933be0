/*
 * Dialog button handler for RadarInfoFragment whose effect is fixed by the action code given at
 * construction. Every branch first clears the static sAlertShown flag. Codes 0 and 2 open the
 * system notification listener settings screen; code 1 stores 2, and any other code stores 1,
 * under notification_info in the Choes_info preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

public final class NotificationDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final RadarInfoFragment owner;

    public NotificationDialogClickListener(RadarInfoFragment radarInfoFragment, int i) {
        this.action = i;
        this.owner = radarInfoFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored; only the stored action picks the branch.
        switch (this.action) {
            case 0:
                RadarInfoFragment.sAlertShown = false;
                // If starting the settings screen throws, for example when no activity handles the
                // intent, the exception is swallowed and nothing else happens.
                try {
                    this.owner.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                RadarInfoFragment.sAlertShown = false;
                this.owner.hostActivity.getSharedPreferences("Choes_info", 0).edit().putInt("notification_info", 2).apply();
                return;
            case 2:
                RadarInfoFragment.sAlertShown = false;
                try {
                    this.owner.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                RadarInfoFragment.sAlertShown = false;
                this.owner.hostActivity.getSharedPreferences("Choes_info", 0).edit().putInt("notification_info", 1).apply();
                return;
        }
    }
}
