/*
 * Moves the lane overlay window by the distance the finger has travelled since touch-down, then
 * saves where it ends up. On down it records the window's x/y and the raw touch point on screen.
 * Each move sets the window to that start position plus the finger's offset and lays it out again
 * through the service's WindowManager. On up it writes x/y to the widget_pref keys.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.talvotro.motorcar.Navigation.navi_yandex_service;

/**
 * Lets the user drag the floating lane overlay of navi_yandex_service with a finger. The overlay
 * follows the finger, and where it is let go is saved in "widget_pref" (lane_overlay_x/y), which
 * the service reads when it shows the overlay again.
 */
public final class OverlayDragListener implements View.OnTouchListener {
    public final navi_yandex_service service;
    /**
     * Window position at touch-down. Every move is measured from here, not from the previous move,
     * so the per-move int truncation never adds up.
     */
    public int startX, startY;
    public float touchX, touchY;

    public OverlayDragListener(navi_yandex_service service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = service.overlayParams.x;
                startY = service.overlayParams.y;
                // Raw coordinates are relative to the screen, so they stay steady while the window
                // under the finger moves; the view-relative getX would shift with each relayout.
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                service.overlayParams.x = startX + (int) (event.getRawX() - touchX);
                service.overlayParams.y = startY + (int) (event.getRawY() - touchY);
                service.windowManager.updateViewLayout(service.overlayView, service.overlayParams);
                return true;
            case MotionEvent.ACTION_UP:
                SharedPreferences.Editor editor = service.getSharedPreferences("widget_pref", 0).edit();
                editor.putInt("lane_overlay_x", service.overlayParams.x);
                editor.putInt("lane_overlay_y", service.overlayParams.y);
                editor.apply();
                return true;
            default:
                return false;
        }
    }
}
