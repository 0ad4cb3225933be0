/*
 * Handles the buttons of the info widget's dialogs, with kind fixed when the dialog is built. Two
 * kinds record the user's choice in the Choes_info preferences. One opens an app picker for the
 * widget, and the rest open the notification-listener settings. Most cases reset the fragment's
 * static dialogShown flag so the dialog can be shown again.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talvotro.motorcar.applications_menu;

public final class InfoWidgetClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final InfoWidgetFragment owner;

    public InfoWidgetClickListener(InfoWidgetFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        InfoWidgetFragment infoWidgetFragment = this.owner;
        switch (i2) {
            case 0:
                InfoWidgetFragment.dialogShown = false;
                // Kind 0 stores 2 and kind 3 stores 1 under notification_info, both with a
                // private-mode preferences file.
                infoWidgetFragment.mainActivity.getSharedPreferences("Choes_info", 0).edit().putInt("notification_info", 2).apply();
                return;
            case 1:
                // Opens the app picker in mode 4 with the widget's current package names and id.
                // The result comes back through the fragment's launcher. dialogShown is left as it
                // is.
                Intent intent = new Intent(infoWidgetFragment.mainActivity, applications_menu.class);
                intent.putExtra("add_menu", 4);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("package_name", infoWidgetFragment.packageNames);
                intent.putExtras(bundle);
                intent.putExtra("widget_id", infoWidgetFragment.widgetId);
                infoWidgetFragment.launcher.launch(intent, null);
                return;
            case 2:
                InfoWidgetFragment.dialogShown = false;
                try {
                    // A failure to open the settings screen is swallowed. The flag has already
                    // been cleared.
                    infoWidgetFragment.startIntent(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                InfoWidgetFragment.dialogShown = false;
                infoWidgetFragment.mainActivity.getSharedPreferences("Choes_info", 0).edit().putInt("notification_info", 1).apply();
                return;
            default:
                InfoWidgetFragment.dialogShown = false;
                try {
                    infoWidgetFragment.startIntent(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
