/*
 * Passes each broadcast to the fragment it was made for, by kind. Kind 0 hands the intent's
 * Address to updateAddressText; every other kind handles the edit-mode colour messages.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;

/**
 * Receivers of the address widget (AddressWidgetFragment). Kind 0 takes "talvotro_Adress_Update"
 * from MyService and shows its "Address"; kind 1 takes "Color_Update" while the desktop is edited
 * (the address is drawn in the title colour).
 */
public final class AddressWidgetReceiver extends BroadcastReceiver {
    public final AddressWidgetFragment fragment;
    public final int kind;

    public AddressWidgetReceiver(AddressWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped before the kind is checked.
        if (intent == null) return;
        AddressWidgetFragment f = this.fragment;
        if (kind == 0) {
            Address address = intent.getParcelableExtra("Address");
            // An intent without an Address extra changes nothing.
            if (address != null) f.updateAddressText(address);
            return;
        }
        if ("exit_edit_mode".equals(intent.getStringExtra("action"))) {
            // Leaving edit mode unregisters the fragment's colorReceiver from its
            // LocalBroadcastManager, so later colour messages no longer reach it.
            f.getLocalBroadcastManager().unregister(f.colorReceiver);
            return;
        }
        if (!"color_title".equals(intent.getStringExtra("tip"))) return;
        // While the fragment is not resumed the colour is not applied; only colorUpdatePending is
        // set.
        if (!f.resumed) {
            f.colorUpdatePending = true;
            return;
        }
        // A missing color extra gives 0, which is fully transparent.
        if (f.addressView != null) f.addressView.setTextColor(intent.getIntExtra("color", 0));
    }
}
