/*
 * A view holder that finds a row's three views once and wires their clicks. The hide mark gets an
 * AppPickerClickListener of kind 0. Icon and label share one listener of kind 1, so a tap on
 * either picks the player.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

/**
 * A row of the player chooser list (layout recycler_item_red_new): the player's icon and name,
 * which pick the player, and the hide mark, which shows or hides the player in the list.
 */
public final class PlayerListAdapter extends ViewHolderBase {
    /** The chooser's adapter; its data is the choesPlayer screen. */
    public final MultiTypeAdapter I;
    public final ImageView icon;
    public final TextView label;
    public final ImageView mark;

    public PlayerListAdapter(MultiTypeAdapter adapter, View view) {
        super(view);
        this.I = adapter;
        // findViewById returns null when the layout lacks an id, and the setOnClickListener calls
        // below would then throw.
        this.icon = view.findViewById(R.id.player_icon);
        this.label = view.findViewById(R.id.player_name);
        this.mark = view.findViewById(R.id.player_invisible);
        this.mark.setOnClickListener(new AppPickerClickListener(this, 0));
        AppPickerClickListener pick = new AppPickerClickListener(this, 1);
        this.icon.setOnClickListener(pick);
        this.label.setOnClickListener(pick);
    }
}
