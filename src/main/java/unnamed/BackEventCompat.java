/*
 * Immutable snapshot of a platform back gesture: the constructor copies the touch position,
 * progress and swipe edge out of a BackEvent through BackEventHelper, and toString prints all four
 * values.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        BackEventHelper helper = BackEventHelper.INSTANCE;
        this.touchX = helper.getTouchX(backEvent);
        this.touchY = helper.getTouchY(backEvent);
        this.progress = helper.getProgress(backEvent);
        this.swipeEdge = helper.getSwipeEdge(backEvent);
    }

    @Override
    public final String toString() {
        return "BackEventCompat{"
                + "touchX=" + touchX
                + ", touchY=" + touchY
                + ", progress=" + progress
                + ", swipeEdge=" + swipeEdge
                + '}';
    }
}
