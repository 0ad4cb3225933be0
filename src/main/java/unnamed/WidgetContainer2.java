/*
 * Intercepts touches on their way to the embedded app widget only to time a long press, and passes
 * them on untouched until the press fires. A delayed runnable is posted on down and cancelled by
 * the finger lifting or by moving beyond the touch slop. When it runs, it performs the frame's own
 * long click and records the result, after which interception claims the gesture.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame an Android app widget (WidgetFragment6) sits in. The app widget takes the touches
 * itself, so the frame watches them: a finger held still for the long-press time makes the frame
 * do its own long click (the page and settings actions of the desktop), and the rest of that
 * gesture no longer reaches the app widget.
 */
public final class WidgetContainer2 extends FrameLayout {
    /**
     * Movement of up to this many pixels from the down point still counts as holding still.
     */
    public final int touchSlop;
    public float downX, downY;
    public boolean longPressed = false;
    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // performLongClick reports whether a long-click listener took the press; only then
            // does the frame take over the gesture.
            longPressed = performLongClick();
        }
    };

    public WidgetContainer2(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                longPressed = false;
                // Reset on every down, so a take-over never carries into the next gesture.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                break;
        }
        // Once longPressed is true, returning it makes the child receive a cancel and sends the
        // rest of the gesture to onTouchEvent.
        return longPressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The rest of a long-pressed gesture, or a gesture no child takes, comes here; it ends with the finger.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(longPress);
            longPressed = false;
        }
        // Always consuming keeps the frame the touch target until the finger lifts, so the up
        // event arrives and resets the state.
        return true;
    }
}
