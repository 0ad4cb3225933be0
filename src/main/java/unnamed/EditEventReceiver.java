/*
 * Broadcast receiver whose kind picks its role for the owning widget fragment. Kind zero refreshes
 * the owner's value on any non-null intent. Any other kind handles edit messages: an
 * exit_edit_mode action unregisters the owner's color receiver, and a color_name or color_title
 * tip recolors the value or title view while the owner is resumed, or otherwise only sets a
 * pending flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EditEventReceiver extends BroadcastReceiver {

    public final int kind;
    public final SpeedWidgetFragment2 owner;

    public EditEventReceiver(SpeedWidgetFragment2 owner,   int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
    int kind = this.kind;
    SpeedWidgetFragment2 owner = this.owner;

    if (kind != 0) {
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra("action");
        String tip = intent.getStringExtra("tip");

        // The exit action is checked before the tip, so an intent carrying both only unregisters.
        if (action != null && action.equals("exit_edit_mode")) {
            LocalBroadcaster broadcastManager = owner.getBroadcastManager();
            BroadcastReceiver receiver = owner.colorReceiver;
            broadcastManager.unregister(receiver);
            return;
        }

        // Any tip other than the two color tips, including a missing one, is ignored.
        if (tip == null || !tip.equals("color_name")) {
            if (tip == null || !tip.equals("color_title")) {
                return;
            }
        }

        if (owner.resumed) {
            // A missing view skips that recolor silently; an absent color extra falls back to 0.
            if (owner.valueView != null && tip.equals("color_name")) {
                int color = intent.getIntExtra("color", 0);
                owner.valueView.setTextColor(color);
            }
            if (owner.titleView != null && tip.equals("color_title")) {
                int color = intent.getIntExtra("color", 0);
                owner.titleView.setTextColor(color);
            }
            return;
        }

        // No color is applied here; the flag only records that an update arrived while the owner
        // was not resumed.
        owner.colorUpdatePending = true;
        return;

    } else {
        if (intent == null) return;
        owner.refreshValue();
        return;
    }
}
}
