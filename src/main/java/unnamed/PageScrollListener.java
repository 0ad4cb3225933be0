/*
 * Watches touches before the RecyclerView handles them. On each down it remembers the child under
 * the finger, then feeds every event to a GestureDetector whose listener,
 * RecyclerItemLongClickListener, decides taps and long presses. A tap is reported only if the
 * event is still over that same child. It never intercepts, so the list keeps its own scrolling.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the items of a RecyclerView to a ClickCallback, with the
 * item's adapter position. The touch goes on to the list, so scrolling and dragging still work.
 * Long presses are found by RecyclerItemLongClickListener.
 */
public final class PageScrollListener implements RecyclerView.OnItemTouchListener {
    public final ClickCallback callback;
    public final GestureDetector gestureDetector;
    /** The item under the finger when the current touch began. */
    public View touchedView;

    public PageScrollListener(Context context, RecyclerView recyclerView, ClickCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new RecyclerItemLongClickListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedView = child;
        }
        // A tap (finger lifted without a long press or a scroll) on the item the touch began on.
        if (gestureDetector.onTouchEvent(event) && child != null && child == touchedView) {
            callback.onItemClick(recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
