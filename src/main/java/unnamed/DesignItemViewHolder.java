/*
 * Holds the three views of a design tile, looked up once when the holder is created so that
 * binding does not search the layout again.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.free.R;

/**
 * One tile of the design panel (layout design_panel_item): the design's picture and, in the
 * selection mode of the panel, a checked or an unchecked mark over it. ItemAdapter binds it and
 * sets the listeners.
 */
public final class DesignItemViewHolder extends ViewHolderBase {
    public final AppCompatImageView icon;
    /** Shown over a custom design picked for deletion. */
    public final View checkedMark;
    /** Shown over a custom design not picked. */
    public final View uncheckedMark;

    public DesignItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks the id, so these fields depend
        // on the design_panel_item layout.
        icon = itemView.findViewById(R.id.design_panel_item_image);
        checkedMark = itemView.findViewById(R.id.design_panel_item_checked);
        uncheckedMark = itemView.findViewById(R.id.design_panel_item_unchecked);
    }
}
