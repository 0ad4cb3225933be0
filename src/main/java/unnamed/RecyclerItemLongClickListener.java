/*
 * Turns a long press on a RecyclerView into an item callback. It finds the child under the press
 * and calls the callback with that child's adapter position, but only when the child is the view
 * the PageScrollListener recorded as touched. onSingleTapUp returns true, so single taps count as
 * handled.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemLongClickListener extends GestureDetector.SimpleOnGestureListener {
   public final PageScrollListener listenerHolder;
   public final RecyclerView recyclerView;

   public RecyclerItemLongClickListener(PageScrollListener listenerHolder, RecyclerView recyclerView) {
      this.listenerHolder = listenerHolder;
      this.recyclerView = recyclerView;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      Log.i("RecyclerItemClickList", "onLongPress");
      float x = event.getX();
      float y = event.getY();
      View child = this.recyclerView.findChildViewUnder(x, y);
      if (child != null) {
         PageScrollListener holder = this.listenerHolder;
         // This is a reference comparison. A press on any other child, or outside all children,
         // triggers nothing.
         if (holder.touchedView == child) {
            ClickCallback callback = holder.callback;
            RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(child);
            int position;
            if (viewHolder != null) {
               position = viewHolder.getAdapterPosition();
            } else {
               // -1 is passed when no view holder is found.
               position = -1;
            }

            callback.onItemLongClick(position);
         }
      }

   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      return true;
   }
}
