/*
 * Handles D-pad center and Enter key events on one item of a grid of favorite contacts. A long
 * press moves the pending widget container linked to the parent widget fragment's root view to its
 * next page, then saves and animates the widget. A short press (released within 500 ms of going
 * down) sends an intent to the calling package. That intent either calls the item's contact or,
 * for the placeholder item after the last contact, opens its dialer with the contacts tab. The
 * constructor finds the icon and name views by tag and makes this holder the item view's key
 * listener.
 */
package unnamed;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

public final class AppShortcutViewHolder extends ViewHolderBase implements View.OnKeyListener {
    public final SlideAdapter adapter;
    public final AppCompatImageView iconView;
    public final AppCompatTextView nameView;

    public AppShortcutViewHolder(SlideAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnKeyListener(this);
        this.iconView = (AppCompatImageView) view.findViewWithTag("icon");
        this.nameView = (AppCompatTextView) view.findViewWithTag("name");
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        PhotoGridFragment owner = (PhotoGridFragment) this.adapter.owner;
        int action = keyEvent.getAction();
        int keycode = keyEvent.getKeyCode();
        // 23 is KEYCODE_DPAD_CENTER and 66 is KEYCODE_ENTER. Any other key returns false, so the
        // view's default key handling still runs.
        if (keycode == 23 || keycode == 66) {
            // Action 0 is ACTION_DOWN. isLongPress is true only for the repeated down event sent
            // once the key has been held past the long-press timeout.
            if (action == 0 && keyEvent.isLongPress()) {
                WidgetFragment3 widget = (WidgetFragment3) owner.parentFragment;
                if (widget != null) {
                    View view2 = widget.rootView;
                    if (view2 != null && view2.getTag(R.id.MAKET_ID) != null) {
                        Integer numForGet = (Integer) view2.getTag(R.id.MAKET_ID);
                        SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(numForGet);
                        // syncModuleElements is called for pass 0 and then pass 1. An empty result
                        // aborts with false only on pass 1; the result of pass 0 is ignored apart
                        // from the call itself.
                        for (int pass = 0; pass < 2; ++pass) {
                            if (owner.activity.syncModuleElements(container.id, pass).isEmpty() && pass == 1) {
                                return false;
                            }
                        }
                        Speed_Activity speedActivity = owner.activity;
                        int containerId = container.id;
                        // When MessageBuilder.isLastIndex returns false for the current page, the
                        // page goes up by one; otherwise it resets to 0, so repeated long presses
                        // cycle through the pages.
                        if (!MessageBuilder.isLastIndex(container.page, 1, speedActivity, containerId)) {
                            container.page++;
                        } else {
                            container.page = 0;
                        }
                        MyMethods.widgetVisible = true;
                        widget.saveAndAnimate();
                        return true;
                    }
                }
            } else if (action == 1 && keyEvent.getDownTime() + 500 > SystemClock.uptimeMillis()) {
                // While MyMethods.isActive is set, the tap is still consumed but nothing is
                // launched.
                if (!MyMethods.isActive) {
                    Intent intent;
                    if (owner.needsReset) {
                        // In needsReset mode the adapter position wraps modulo the contact count,
                        // so position 7 with 5 contacts picks index 2.
                        FavoriteContact photoItem = (FavoriteContact) owner.photoItems.get(this.getAdapterPosition() % owner.photoItems.size());
                        intent = new Intent("com.talvotro.motorcar.CALL_CONTACT");
                        intent.setPackage("com.talvotro.motorcar.clcall");
                        intent.putExtra("phone_number", photoItem.phoneNumber);
                        owner.launchIntent(intent);
                    } else if (owner.photoItems.size() == this.getAdapterPosition()) {
                        // Нажата заглушка
                        intent = new Intent("android.intent.action.DIAL");
                        intent.putExtra("open_contacts_tab", true);
                        intent.setPackage("com.talvotro.motorcar.clcall");
                        owner.launchIntent(intent);
                    } else {
                        // Any other position indexes the contact list directly; a position equal
                        // to the list size is the placeholder handled above.
                        FavoriteContact photoItem = (FavoriteContact) owner.photoItems.get(this.getAdapterPosition());
                        intent = new Intent("com.talvotro.motorcar.CALL_CONTACT");
                        intent.setPackage("com.talvotro.motorcar.clcall");
                        intent.putExtra("phone_number", photoItem.phoneNumber);
                        owner.launchIntent(intent);
                    }
                }
                // Every qualifying up event is consumed, whether or not an intent was launched.
                return true;
            }
        }
        return false;
    }
}
