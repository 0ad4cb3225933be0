/*
 * Makes the fragment choose the address text again, using MyService.lastAddress, whenever the
 * view's width changes.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyService;

/**
 * The text of the address widget (AddressWidgetFragment). Whether the full address fits depends
 * on the width, so a new size makes the fragment choose the text again.
 */
public final class AddressTextView extends AppCompatTextView {
    public final AddressWidgetFragment fragment;

    public AddressTextView(AddressWidgetFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes to the height alone are ignored, and nothing happens before a first address is
        // known (lastAddress null).
        if (w != oldw && MyService.lastAddress != null) {
            fragment.updateAddressText(MyService.lastAddress);
        }
    }
}
