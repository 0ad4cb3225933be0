/*
 * Binds one icon pack row and handles taps on it. A tap on the row or its check box enables only
 * the tapped pack in the dialog's packItems. It records that position as selectedIndex and redraws
 * the list. The dialog is reached through the adapter's data field.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

/**
 * A row of the icon pack chooser (IconPackDialog): the pack's icon, name and a check mark. A tap on
 * the row checks it alone and makes it the dialog's selection, saved when OK is pressed.
 */
public final class IconPackViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final ImageView icon;
    public final TextView label;
    public final CheckBox checkBox;

    public IconPackViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.icon = itemView.findViewById(R.id.icon_pack_image);
        this.label = itemView.findViewById(R.id.icon_pack_name);
        this.checkBox = itemView.findViewById(R.id.icon_pack_check);
        itemView.setOnClickListener(this);
        // The check box gets the same listener, so tapping the box also runs the single-selection
        // logic.
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // -1 means the holder has no adapter position, as while it is being removed; such a tap is
        // ignored.
        if (position == -1) {
            return;
        }
        IconPackDialog dialog = (IconPackDialog) adapter.data;
        // Sets enabled on the tapped item and clears it on every other one, so at most one stays
        // checked. For example, tapping row 2 of 4 leaves only item 2 enabled.
        for (int i = 0; i < dialog.packItems.size(); i++) {
            ((AppIconInfo) dialog.packItems.get(i)).enabled = i == position;
        }
        dialog.selectedIndex = position;
        // A full refresh is needed because the row that was unchecked can be anywhere in the list.
        adapter.notifyDataSetChanged();
    }
}
