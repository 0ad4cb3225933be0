/*
 * Toggles one design in or out of the panel's deletion set on each click and keeps the tile's two
 * marks in step with that choice.
 */
package unnamed;

import android.view.View;

/**
 * Click on a custom design tile while the design panel picks designs for deletion: adds the
 * design's file path to the panel's extraItems, or takes it out if it is there, and shows the
 * matching mark. The delete tile (IconPackClickListener 1) deletes the files picked.
 */
public final class SelectionClickListener implements View.OnClickListener {
    /** adapter.data is the DesignPanelFragment. */
    public final ItemAdapter adapter;
    public final VersionKey item;
    public final DesignItemViewHolder holder;
    public final int position;

    public SelectionClickListener(ItemAdapter adapter, VersionKey item, DesignItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's data to be a DesignPanelFragment; any other object fails
        // here.
        DesignPanelFragment fragment = (DesignPanelFragment) adapter.data;
        // Membership goes by item.name, so two tiles with the same path share one selection state.
        if (fragment.extraItems.contains(item.name)) {
            fragment.extraItems.remove(item.name);
            // After each click exactly one of the two marks is visible.
            holder.checkedMark.setVisibility(View.GONE);
            holder.uncheckedMark.setVisibility(View.VISIBLE);
        } else {
            fragment.extraItems.add(item.name);
            holder.checkedMark.setVisibility(View.VISIBLE);
            holder.uncheckedMark.setVisibility(View.GONE);
        }
    }
}
