/*
 * Adds two final wrappers around RecyclerView's item notifications, so subclasses report a single
 * row's change or removal by its adapter position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The program's list adapter: a RecyclerView adapter of ViewHolderBase rows, with the short names
 * its screens use to tell the list that a row changed or went away.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<ViewHolderBase> {

    /** The row at position has new content and is bound again. */
    public final void notifyChanged(int position) {
        notifyItemChanged(position);
    }

    /** The row at position was taken out of the data; the rows after it move up. */
    public final void notifyRemoved(int position) {
        // Call after the item is gone from the data, because the list then reads the new item
        // count from the adapter.
        notifyItemRemoved(position);
    }
}
