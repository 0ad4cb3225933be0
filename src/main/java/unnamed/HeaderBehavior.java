/*
 * Lets the user drag and fling a header view inside a CoordinatorLayout. onInterceptTouchEvent
 * decides on ACTION_DOWN whether a drag may start, and it takes over a move once the move passes
 * the touch slop. onTouchEvent then shifts the header offset on each move and, on ACTION_UP,
 * starts an OverScroller fling run by a posted FlingRunnable. Both methods share isDragging,
 * activePointerId, lastTouchY and the velocity tracker. The code casts this to
 * AppBarLayout.BaseBehavior and the view to AppBarLayout, so it only works with that pairing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.Reference;

public abstract class HeaderBehavior extends ViewOffsetBehavior
{
    /**
     * Pending fling posted on the view; it is removed before each new fling starts.
     */
    public FlingRunnable flingRunnable;
    public OverScroller scroller;
    public boolean isDragging;
    /**
     * Pointer followed for the drag, or -1 when none.
     */
    public int activePointerId;
    /**
     * Y of the last handled event, from which each drag step is measured.
     */
    public int lastTouchY;
    /**
     * Negative until first read from ViewConfiguration.
     */
    public int touchSlop;
    public VelocityTracker velocityTracker;
    
    @Override
    public final boolean onInterceptTouchEvent(final CoordinatorLayout coordinatorLayout, final View view, final MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // Action 2 is ACTION_MOVE: once dragging, a move farther than the slop is intercepted.
        // With lastTouchY 100, y 120 and slop 16, 20 > 16, so the event is taken and lastTouchY
        // becomes 120.
        if (motionEvent.getActionMasked() == 2 && this.isDragging) {
            final int activePointerId = this.activePointerId;
            if (activePointerId == -1) {
                return false;
            }
            final int pointerIndex = motionEvent.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                return false;
            }
            final int y = (int)motionEvent.getY(pointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Action 0 is ACTION_DOWN: every new gesture starts with no active pointer and decides
        // afresh whether it may drag.
        if (motionEvent.getActionMasked() == 0) {
            this.activePointerId = -1;
            final int x = (int)motionEvent.getX();
            final int y = (int)motionEvent.getY();
            final AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior)this;
            final AppBarLayout appBarLayout = (AppBarLayout)view;
            final Reference<View> scrollingChildRef = baseBehavior.n;
            boolean isDragging;
            canDrag: {
                // a scrolling child that is gone, hidden or still able to scroll up blocks the drag
                if (scrollingChildRef != null) {
                    final View scrollingChild = scrollingChildRef.get();
                    if (scrollingChild == null || !scrollingChild.isShown() || scrollingChild.canScrollVertically(-1)) {
                        isDragging = false;
                        break canDrag;
                    }
                }
                // With no blocking scrolling child, the drag may start only when the touch lands
                // on the header.
                isDragging = coordinatorLayout.isPointInChildBounds(view, x, y);
            }
            this.isDragging = isDragging;
            if (isDragging) {
                this.lastTouchY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                final OverScroller scroller = this.scroller;
                // A fling still running is stopped and the gesture is intercepted, so touching a
                // moving header catches it.
                if (scroller != null && !scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        // The tracker records each event seen here, whether intercepted or not, so the later fling
        // velocity covers the whole gesture.
        final VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        return false;
    }
    
    @Override
    public final boolean onTouchEvent(final CoordinatorLayout coordinatorLayout, final View view, final MotionEvent motionEvent) {
        final int actionMasked = motionEvent.getActionMasked();
        boolean flung;
        // breaking out of this block keeps the gesture going
        endGesture: {
            // Action 1 is ACTION_UP; computeCurrentVelocity(1000) gives pixels per second.
            if (actionMasked == 1) {
                final VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    final float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    final AppBarLayout appBarLayout = (AppBarLayout)view;
                    // The fling starts at the current offset and is bounded between minOffset, the
                    // negated total scroll range, and 0.
                    final int minOffset = -appBarLayout.getTotalScrollRange();
                    final FlingRunnable flingRunnable = this.flingRunnable;
                    if (flingRunnable != null) {
                        view.removeCallbacks((Runnable)flingRunnable);
                        this.flingRunnable = null;
                    }
                    if (this.scroller == null) {
                        this.scroller = new OverScroller(view.getContext());
                    }
                    this.scroller.fling(0, this.getCurrentOffset(), 0, Math.round(yVelocity), 0, 0, minOffset, 0);
                    // computeScrollOffset reports whether the fling still has distance to cover;
                    // only then is the runnable posted to animate it on following frames.
                    if (this.scroller.computeScrollOffset()) {
                        this.flingRunnable = new FlingRunnable(this, coordinatorLayout, view, 4, false);
                        view.postOnAnimation((Runnable)this.flingRunnable);
                    }
                    else {
                        ((AppBarLayout.BaseBehavior)this).C(coordinatorLayout, appBarLayout);
                        if (appBarLayout.v) {
                            appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.z(coordinatorLayout)));
                        }
                    }
                    flung = true;
                }
                else {
                    // An up with no tracker is not counted as a fling, but it still ends the
                    // gesture below.
                    flung = false;
                }
            }
            else {
                if (actionMasked == 2) {
                    final int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (pointerIndex == -1) {
                        return false;
                    }
                    final int y = (int)motionEvent.getY(pointerIndex);
                    // A finger moving up gives a positive dy: lastTouchY 300 and y 280 give dy 20,
                    // lowering the offset by 20, bounded between minus the down nested scroll
                    // range plus the top inset, and 0.
                    final int dy = this.lastTouchY - y;
                    this.lastTouchY = y;
                    final AppBarLayout appBarLayout2 = (AppBarLayout)view;
                    this.setTopAndBottomOffset(coordinatorLayout, view, this.getTopAndBottomOffset() - dy, -appBarLayout2.getDownNestedScrollRange() + appBarLayout2.getTopInset(), 0);
                    flung = false;
                    break endGesture;
                }
                // Actions other than up, move and cancel, such as pointer up, also leave the
                // gesture running.
                if (actionMasked != 3) {
                    // Action 6 is ACTION_POINTER_UP: tracking passes to index 1 if index 0 lifted,
                    // otherwise to index 0, and adding 0.5 rounds its y.
                    if (actionMasked == 6) {
                        final int actionIndex = motionEvent.getActionIndex();
                        int newPointerIndex = 1;
                        if (actionIndex != 0) {
                            newPointerIndex = 0;
                        }
                        this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                        this.lastTouchY = (int)(motionEvent.getY(newPointerIndex) + 0.5f);
                    }
                    flung = false;
                    break endGesture;
                }
                // Action 3, ACTION_CANCEL, ends the gesture like an up without a fling.
                flung = false;
            }
            // Ending a gesture clears the drag state and recycles the tracker.
            this.isDragging = false;
            this.activePointerId = -1;
            final VelocityTracker velocityTracker2 = this.velocityTracker;
            if (velocityTracker2 != null) {
                velocityTracker2.recycle();
                this.velocityTracker = null;
            }
        }
        // After a reset the tracker is null, so only ongoing gestures keep recording.
        final VelocityTracker velocityTracker3 = this.velocityTracker;
        if (velocityTracker3 != null) {
            velocityTracker3.addMovement(motionEvent);
        }
        // The event is consumed while a drag is active or when an up started a fling.
        return this.isDragging || flung;
    }
    
    public final void scrollUnbounded(final CoordinatorLayout coordinatorLayout, final View view, final int topAndBottomOffset) {
        // Passes the widest int range as bounds, unlike the drag step, which bounds the offset by
        // the header's ranges.
        this.setTopAndBottomOffset(coordinatorLayout, view, topAndBottomOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }
    
    public abstract int getTopAndBottomOffset();
    
    public abstract int setTopAndBottomOffset(final CoordinatorLayout coordinatorLayout, final View view, final int offset, final int minOffset, final int maxOffset);
    
    public HeaderBehavior() {
    }
    
    public HeaderBehavior(final int value) {
        super(value);
    }
}
