/*
 * A delayed task that, when a finger is held on an edge zone, performs one global accessibility
 * action. The pointer and fired flags are one-element arrays shared with the touch code that posts
 * and removes this task, so both sides see the same values.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;

/**
 * The long press of an edge zone: posted when the finger goes down and removed when it lifts or
 * swipes. If it runs while the finger is still down and no gesture has fired yet, the gesture
 * fires: kind 0 (bottom strip) opens the recent apps, kind 1 (right edge) pulls down the
 * notification shade.
 */
public final class GestureRunnable implements Runnable {
    public final MyAccessibilityService service;
    public final boolean[] pointerDown;
    public final boolean[] fired;
    public final int kind;

    public GestureRunnable(MyAccessibilityService service, boolean[] pointerDown, boolean[] fired, int kind) {
        this.service = service;
        this.pointerDown = pointerDown;
        this.fired = fired;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Does nothing if the finger lifted before the delay ran out, or if a gesture already
        // fired during this touch.
        if (!pointerDown[0] || fired[0]) {
            return;
        }
        // Marked as fired before acting, so any other pending run in the same touch does nothing.
        fired[0] = true;
        service.vibrate();
        // Kind 0 opens the recent apps; any other kind opens the notification shade.
        service.performGlobalAction(kind == 0
                ? AccessibilityService.GLOBAL_ACTION_RECENTS
                : AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }
}
