package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView scroll listener. Both callbacks do nothing, so subclasses override only the
 * events they need; onStateChanged is told of every scroll state change.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
   public void onStateChanged(RecyclerView recyclerView, int newState) {
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      onStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
   }
}
