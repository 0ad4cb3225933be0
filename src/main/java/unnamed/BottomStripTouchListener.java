/*
 * Turns touches on the bottom strip into two gestures, using one-element arrays as shared mutable
 * cells. ACTION_DOWN records the start point and posts the long-press runnable; ACTION_MOVE either
 * fires the swipe up or cancels the long press; ACTION_UP or ACTION_CANCEL clears the pointer flag
 * and the pending runnable. fired limits each touch to one gesture, and the same arrays are also
 * handed to the GestureRunnable.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;

/**
 * The strip along the bottom edge. A swipe up of at least 40 dp brings the launcher to the front;
 * holding the finger still for 600 ms opens the recent apps (GestureRunnable kind 0). The touch
 * state arrays are shared with the left edge zone.
 */
public final class BottomStripTouchListener implements View.OnTouchListener {
    public static final long LONG_PRESS_MS = 600;
    public static final int SWIPE_DP = 40;

    public final MyAccessibilityService service;
    public final float[] startY;
    public final float[] startX;
    public final boolean[] pointerDown;
    public final boolean[] fired;
    public final Handler handler;
    public final GestureRunnable longPress;

    public BottomStripTouchListener(MyAccessibilityService service, float[] startY, float[] startX,
                                    boolean[] pointerDown, boolean[] fired, Handler handler) {
        this.service = service;
        this.startY = startY;
        this.startX = startX;
        this.pointerDown = pointerDown;
        this.fired = fired;
        this.handler = handler;
        // Built once so the same object is both posted and removed; removeCallbacks matches that
        // object.
        this.longPress = new GestureRunnable(service, pointerDown, fired, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The threshold in pixels, recomputed on each event: 40 dp at density 2.75 is 110 px.
        float swipe = SWIPE_DP * service.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                pointerDown[0] = true;
                fired[0] = false;
                // The press fires only if no move, lift or cancel removes it within 600 ms.
                handler.postDelayed(longPress, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has fired, further moves in the same touch are ignored.
                if (fired[0]) return true;
                // Screen y grows downward, so start minus current is positive when the finger
                // moves up: start 1800 and now 1680 give 120, enough at 110 px.
                if (startY[0] - event.getRawY() >= swipe) {
                    handler.removeCallbacks(longPress);
                    fired[0] = true;
                    service.vibrate();
                    openLauncher();
                } else if (Math.abs(event.getRawX() - startX[0]) >= swipe) {
                    // A sideways slide is no long press.
                    handler.removeCallbacks(longPress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerDown[0] = false;
                handler.removeCallbacks(longPress);
                return true;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }

    public void openLauncher() {
        Intent intent = service.getPackageManager().getLaunchIntentForPackage(service.packageName);
        // With no launch intent for the package there is nothing to open.
        if (intent == null) return;
        // NEW_TASK is required to start an activity from a service context; REORDER_TO_FRONT
        // brings a running instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            service.startActivity(intent);
        } catch (Exception ignored) {
            // The launcher's own activity is always there; a failure leaves the screen as it is.
        }
    }
}
