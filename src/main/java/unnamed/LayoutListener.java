/*
 * Dispatches on kind to one owner's code, casting target to that owner's type, so a kind paired
 * with the wrong owner throws ClassCastException on the first layout. The three overlay kinds
 * share showOverlay, which unregisters this listener, fades the overlay in and reschedules its
 * hide; kind 9 starts the widget frame's animation instead.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListenerKK;
import com.talvotro.motorcar.playerwidget.NotificationListener14;

/**
 * Waits for a view's first layout pass, then runs once and removes itself; kind picks the owner:
 * <ul>
 * <li>6 NotificationListener, 7 NotificationListener14, 8 NotificationListenerKK: the song overlay
 * that was added fully transparent fades in, and its hide is posted 3 seconds ahead.</li>
 * <li>9 WidgetFragment3: the widget frame, now sized, runs its entrance animation.</li>
 * </ul>
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 6: {
                NotificationListener service = (NotificationListener) target;
                showOverlay(service.overlayView, service.handler, service.hideOverlayRunnable);
                break;
            }
            case 7: {
                NotificationListener14 service = (NotificationListener14) target;
                showOverlay(service.toastView, service.handler, service.hideToastTask);
                break;
            }
            case 8: {
                NotificationListenerKK service = (NotificationListenerKK) target;
                showOverlay(service.toastView, service.handler, service.hideToastRunnable);
                break;
            }
            case 9: {
                WidgetFragment3 fragment = (WidgetFragment3) target;
                View frame = fragment.FullScreen;
                if (frame != null) {
                    // Removing the listener before animating keeps later layout passes from
                    // running the animation again.
                    frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A missing start_animation setting reads as 0.
                    MiscUtils.animateTranslateAway(frame, fragment.prefs.getInt("start_animation", 0));
                }
                break;
            }
        }
    }

    public final void showOverlay(View overlay, Handler handler, Runnable hide) {
        // The overlay field can already be null, e.g. after kind 10 of LayoutRunnable cleared
        // toastView.
        if (overlay == null) return;
        overlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        overlay.animate().alpha(1.0f).setDuration(300L).start();
        // Dropping any pending hide first leaves only one hide queued, so the overlay stays up 3
        // seconds after this latest showing.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, 3000L);
    }
}
