/*
 * Plain mutable holder for a RecyclerView and its position, offset and active state.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewState {
    public RecyclerView recyclerView;
    public int lastPosition;
    public int position;
    public int offset;
    public boolean active;

}
