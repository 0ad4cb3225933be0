/*
 * start() records the speed and, on the first call of a run, sets the flags and posts the frame
 * step. canScroll tells whether the list can still move in the speed's direction.
 */
package unnamed;

import android.widget.ListView;

/**
 * Scrolls a drop-down list by itself while the finger rests near its top or bottom edge. The
 * frame step is DispatchRunnable3 kind 4: it scrolls scrollTarget by the ramped speed in fling
 * and reposts itself while running.
 */
public final class ListScroller {
    public final DropDownList list;
    public final ListView scrollTarget;
    public final FlingState fling = new FlingState();
    public final Runnable step = new DispatchRunnable3(4, this);
    public boolean running;
    /** Set when a run starts, so the first step resets the timing. */
    public boolean firstRun;
    /** Set when the list's own touch handling must get one cancel event. */
    public boolean cancelTouch;

    public ListScroller(DropDownList list) {
        this.list = list;
        this.scrollTarget = list;
    }

    /** Starts scrolling at speed (pixels per ms, negative is up) unless already running. */
    public final void start(float speed) {
        // The speed is set even while a run is going, so a later call changes the speed of that
        // run without posting a second step.
        fling.scale = speed;
        if (!running) {
            running = true;
            firstRun = true;
            cancelTouch = true;
            list.postOnAnimation(step);
        }
    }

    /** Whether the list can still move in the scroll direction. */
    public final boolean canScroll() {
        // signum gives the direction: for a speed of -0.4 it is -1, so canScrollList(-1) checks
        // upward; a speed of 0 always answers false.
        int direction = (int) Math.signum(fling.scale);
        return direction != 0 && scrollTarget.canScrollList(direction);
    }
}
