/*
 * Turns touches on a right-edge view into gestures. Its state lives in one-element arrays shared
 * with the code that created the listener, so the start point and flags persist between calls. A
 * down records the raw start and schedules the long-press runnable. A move either fires back once
 * per touch or just drops the pending long press. An up or cancel clears the pointer flag and the
 * pending long press.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;

/**
 * The lower half of the right edge. A swipe to the left of at least 40 dp is "back"; holding the
 * finger still for 600 ms runs the long press (GestureRunnable kind 1, the notification shade).
 */
public final class RightEdgeTouchListener implements View.OnTouchListener {
    public final MyAccessibilityService service;
    public final float[] startX;
    public final float[] startY;
    public final boolean[] pointerDown;
    public final boolean[] gestureFired;
    public final Handler handler;
    public final Runnable longPressAction;

    public RightEdgeTouchListener(MyAccessibilityService service, float[] startX, float[] startY,
                                  boolean[] pointerDown, boolean[] gestureFired, Handler handler,
                                  Runnable longPressAction) {
        this.service = service;
        this.startX = startX;
        this.startY = startY;
        this.pointerDown = pointerDown;
        this.gestureFired = gestureFired;
        this.handler = handler;
        this.longPressAction = longPressAction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // dp times density gives pixels; at density 2.0, 40 dp is 80 px.
        float swipe = BottomStripTouchListener.SWIPE_DP * service.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                pointerDown[0] = true;
                // Reset on each down so the next swipe can fire again.
                gestureFired[0] = false;
                handler.postDelayed(longPressAction, BottomStripTouchListener.LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                // After the back action, further moves of the same touch are swallowed, so one
                // swipe gives one back.
                if (gestureFired[0]) return true;
                // Only leftward travel counts: start x minus current x is positive when the finger
                // moves left.
                if (startX[0] - event.getRawX() >= swipe) {
                    handler.removeCallbacks(longPressAction);
                    gestureFired[0] = true;
                    service.vibrate();
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                } else if (Math.abs(event.getRawY() - startY[0]) >= swipe) {
                    // A slide along the edge is no long press.
                    handler.removeCallbacks(longPressAction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerDown[0] = false;
                handler.removeCallbacks(longPressAction);
                return true;
        }
        // Other masked actions, such as extra pointers going down, are reported as not handled.
        return false;
    }
}
