/*
 * One listener class serves both dialog buttons. kind, fixed at construction, picks which picker
 * screen onClick starts through the fragment's launchers. Before the launch it sets the shared
 * MyMethods.modeIndex and tags the intent with the fragment's itemId under "fragment".
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

/**
 * Buttons of the app icon's edit dialog (AppIconFragment). Kind 0 ("select icon") opens the
 * icon-pack picker for the app; any other kind ("select app") opens the app list to pick another
 * app. Either closes the dialog first.
 */
public final class AppIconDialogClick implements View.OnClickListener {
    public final AppIconFragment fragment;
    public final AlertDialog dialog;
    public final int kind;

    public AppIconDialogClick(AppIconFragment fragment, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed first, so it is not left showing under the picker.
        dialog.dismiss();
        if (kind == 0) {
            Intent intent = new Intent(fragment.activity, Choes_icon_for_iconPack.class);
            // The picker takes the component as ComponentName.toString text.
            intent.putExtra("app", new ComponentName(fragment.appItem.packageName, fragment.appItem.className).toString());
            intent.putExtra("fragment", fragment.itemId);
            // modeIndex is a static shared with other screens; it is set before the launch, so it
            // already holds this value when the picker starts.
            MyMethods.modeIndex = 2;
            fragment.iconPicker.launch(intent, null);
        } else {
            Intent intent = new Intent(fragment.activity, applications_menu.class);
            intent.putExtra("add_menu", 2);
            intent.putExtra("fragment", fragment.itemId);
            MyMethods.modeIndex = 0;
            fragment.appPicker.launch(intent, null);
        }
    }
}
