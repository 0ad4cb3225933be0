/*
 * Turns taps and long presses on the contacts grid into intents and a settings dialog. A tap uses
 * the fragment's photoItems and needsReset to choose between the "+" cell and a contact, then
 * hands the intent to launchIntent. A long press fills a dialog from the fragment's element and
 * gives its views to SaveSettingsClickListener for the OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;

/**
 * Taps on the favourite contacts widget (PhotoGridFragment), as PageScrollListener reports them. A
 * tap on a contact asks the call app to call it; a tap on the last cell ("+") opens the call app's
 * contacts tab, where favourites are chosen. Nothing is launched while the desktop is in edit mode
 * (MyMethods.isActive). The center/enter keys do the same in AppShortcutViewHolder. A long press
 * opens the widget's settings: the cells shown and endless scrolling (SaveSettingsClickListener).
 */
public final class ContactClickCallback implements ClickCallback {
    public final PhotoGridFragment owner;

    public ContactClickCallback(PhotoGridFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(int position) {
        PhotoGridFragment fragment = owner;
        if (position < 0 || MyMethods.isActive) {
            return;
        }
        int size = fragment.photoItems.size();
        Intent intent;
        // Only a non-cycling list has the extra "+" cell at index size, e.g. 3 contacts occupy
        // cells 0 to 2 and "+" is at 3.
        if (!fragment.needsReset && position == size) {
            intent = new Intent("android.intent.action.DIAL");
            intent.putExtra("open_contacts_tab", true);
        } else {
            // With no contacts there is nobody to call, and the modulo below would divide by zero.
            if (size == 0) {
                return;
            }
            // In a cycling list the positions run on past the end and wrap around.
            FavoriteContact contact = (FavoriteContact) fragment.photoItems.get(position % size);
            // With 3 contacts, position 7 gives index 7 % 3 = 1, the second contact.
            intent = new Intent("com.talvotro.motorcar.CALL_CONTACT");
            intent.putExtra("phone_number", contact.phoneNumber);
        }
        // Both intents are limited to one package, so only that app receives them.
        intent.setPackage("com.talvotro.motorcar.clcall");
        fragment.launchIntent(intent);
    }

    @Override
    public void onItemLongClick(int position) {
        WidgetElement element = owner.getElement();
        if (element == null) {
            // Without an element there are no settings to edit, so the long press does nothing.
            return;
        }
        // Inflated with no parent, so the layout params of the XML root are not applied.
        View view = owner.context.getLayoutInflater().inflate(R.layout.dialog_favorite_contacts, null);
        EditText input = view.findViewById(R.id.favorite_contacts_count);
        CheckBox checkBox = view.findViewById(R.id.favorite_contacts_cycle);
        // Unset (-1) and 0 show as the 5 cells the widget falls back to.
        input.setText(String.valueOf(element.int1 == -1 || element.int1 == 0 ? 5 : element.int1));
        // Shows the fragment's current needsReset, which also decides whether the "+" cell exists.
        checkBox.setChecked(owner.needsReset);
        // Cancel has no listener and only closes the dialog; settings are saved only through OK.
        new AlertDialog.Builder(owner.context)
                .setTitle(element.myNameParam != null ? element.myNameParam : owner.getString(R.string.favorite))
                .setView(view)
                .setPositiveButton(android.R.string.ok, new SaveSettingsClickListener(this, input, checkBox))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
