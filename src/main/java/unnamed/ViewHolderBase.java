/*
 * Gives every list holder one position call. Callers must check for NO_POSITION before they index
 * their data, since a click can arrive after the item was removed.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the program's list item holders: a RecyclerView.ViewHolder for the item view.
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    /**
     * The position of this holder's item in the adapter, or RecyclerView.NO_POSITION (-1) while
     * the item is not bound or is being removed.
     */
    public final int getItemPosition() {
        return getAdapterPosition();
    }
}
