/*
 * Applies a new app-icon name from a dialog to the module element, to the fragment's app item and
 * to its on-screen label, then asks the save service to store it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.talvotro.motorcar.SaveLoad_Service;

/**
 * "Save" of the app icon's edit dialog (AppIconFragment, kind 1): the name typed in becomes the
 * icon's title, stored as the element's own name (myNameParam) through SaveLoad_Service, and is
 * shown at once. An empty name changes nothing.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final AppIconFragment fragment;
    public final int kind;
    public final TextView nameView;

    public DialogClickAction(AppIconFragment fragment, int kind, TextView nameView) {
        this.fragment = fragment;
        this.kind = kind;
        this.nameView = nameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WidgetElement element = fragment.getModuleElement();
        // Without an element there is nothing to rename, so the click does nothing.
        if (element == null) return;
        // Trimming makes a name of only spaces count as empty.
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) return;
        // The copy is what goes to the service in the intent, kept separate from the live element.
        WidgetElement change = element.copy();
        change.myNameParam = name;
        element.myNameParam = name;
        fragment.appItem.label = name;
        if (fragment.rootView != null) {
            TextView label = (TextView) fragment.rootView.findViewWithTag("app");
            if (label != null) label.setText(fragment.appItem.label);
        }
        Intent intent = new Intent(fragment.activity, SaveLoad_Service.class);
        // actionBD 2 selects the service's operation; the element travels in the
        // SaveLoadModuleElement extra.
        intent.putExtra("actionBD", 2);
        intent.putExtra("SaveLoadModuleElement", change);
        fragment.activity.startService(intent);
    }
}
