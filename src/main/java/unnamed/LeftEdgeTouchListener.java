/*
 * Watches one touch on the left edge and fires the back action once when the finger has moved far
 * enough right. It writes the start point and the finger-down flag into slot 0 of the arrays it
 * shares with the bottom strip, so both listeners see the same touch state.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.MotionEvent;
import android.view.View;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;

/**
 * The lower half of the left edge. A swipe to the right of at least 40 dp is "back". It uses the
 * touch state arrays of the bottom strip.
 */
public final class LeftEdgeTouchListener implements View.OnTouchListener {
    public final MyAccessibilityService service;
    public final float[] startY;
    public final float[] startX;
    public final boolean[] pointerDown;
    /** Whether this touch has already fired, so one swipe goes back only once. */
    public boolean fired;

    public LeftEdgeTouchListener(MyAccessibilityService service, float[] startY, float[] startX,
                                 boolean[] pointerDown) {
        this.service = service;
        this.startY = startY;
        this.startX = startX;
        this.pointerDown = pointerDown;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The threshold in pixels is SWIPE_DP times the screen density; for example, 40 dp at
        // density 2.5 is 100 px.
        float swipe = BottomStripTouchListener.SWIPE_DP * service.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            // Returning true on down is what makes the view send the rest of the gesture here;
            // fired is cleared so each new touch may go back once.
            case MotionEvent.ACTION_DOWN:
                startX[0] = event.getRawX();
                startY[0] = event.getRawY();
                pointerDown[0] = true;
                fired = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only rightward travel counts, in raw screen coordinates: a move from x 10 to x
                // 120 passes a 100 px threshold, while any leftward move never does.
                if (!fired && event.getRawX() - startX[0] >= swipe) {
                    fired = true;
                    service.vibrate();
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerDown[0] = false;
                return true;
        }
        return false;
    }
}
