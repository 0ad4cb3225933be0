package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both callbacks do nothing, so subclasses override only the events they need.
 */
public abstract class RecyclerViewScrollListener {
   public void onStateChanged(RecyclerView recyclerView, int newState) {
   }

   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
   }
}
