/*
 * Receiver whose mode picks its job: mode 0 asks the owner to refresh its value on any non-null
 * broadcast, while other modes follow edit-mode messages. An exit action unregisters the owner's
 * colorReceiver, and a color_name or color_title tip recolors the value or title text while the
 * owner is resumed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EditModeReceiver3 extends BroadcastReceiver
{
    public final int mode;
    public final SpeedWidgetFragment5 owner;

    public EditModeReceiver3(SpeedWidgetFragment5 horizontal, int i) {
        mode = i;
        owner = horizontal;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (mode) {
            case 0:
                if (intent != null) {
                    owner.updateValue();
                }
                break;
            default:
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String action2 = intent.getStringExtra("tip");
                    // The action extra is checked first, so a broadcast carrying both an exit
                    // action and a colour tip only unregisters.
                    if (action != null && action.equals("exit_edit_mode")) {
                        owner.getBroadcastManager().unregisterReceiver(owner.colorReceiver);
                    } else if ((action2 != null && action2.equals("color_name")) || (action2 != null && action2.equals("color_title"))) {
                        if (owner.resumed) {
                            if (owner.textView_val != null && action2.equals("color_name")) {
                                owner.textView_val.setTextColor(intent.getIntExtra("color", 0));
                            }
                            if (owner.textView_tip != null && action2.equals("color_title")) {
                                owner.textView_tip.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            // Only a flag is set here; the colour carried by this broadcast is not
                            // stored.
                            owner.editPending = true;
                        }
                    }
                }
                break;
        }
    }
}
