/*
 * Passes the pressed view and the stored position to DesignPanelFragment.startWidgetDrag, after
 * casting the adapter's data to that fragment.
 */
package unnamed;

import android.view.View;

/**
 * Long press on a design panel tile: starts dragging the design at position onto the desktop.
 * kind is the code ItemAdapter passes per design kind (0 custom image, 1 animation, 2 and 3 theme
 * drawables); the drag is the same for all of them.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    /** holder.data is the DesignPanelFragment. */
    public final ItemAdapter holder;
    /**
     * The position is fixed when the listener is made, so the tile needs a new listener whenever
     * it is bound to another design.
     */
    public final int position;
    public final int kind;

    public ItemLongClickListener(ItemAdapter holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        DesignPanelFragment.startWidgetDrag((DesignPanelFragment) holder.data, view, position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
