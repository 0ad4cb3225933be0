/*
 * Handles a dialog button for the notification player setting; the type given at construction, not
 * the clicked button, picks the action.
 */
package unnamed;

import android.content.DialogInterface;

public final class NotificationPlayerListener implements DialogInterface.OnClickListener
{
    public final int type;
    public final PlayerWidgetFragment activity;
    
    public NotificationPlayerListener(final PlayerWidgetFragment activity, final int type) {
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int type = this.type;
        final PlayerWidgetFragment activity = this.activity;
        // Types 0 and 2 open the listener settings; type 1 and any other value clear dialogShown
        // and store notification_player as 1 or 2 respectively.
        switch (type) {
            case 0: {
                activity.openListenerSettings();
                return;
            }
            case 1: {
                PlayerWidgetFragment.dialogShown = false;
                activity.prefs.edit().putInt("notification_player", 1).apply();
                return;
            }
            case 2: {
                activity.openListenerSettings();
                return;
            }
            default: {
                PlayerWidgetFragment.dialogShown = false;
                activity.prefs.edit().putInt("notification_player", 2).apply();
                return;
            }
        }
    }
}
