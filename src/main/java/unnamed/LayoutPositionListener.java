/*
 * Layout change listener whose kind selects its behavior: kind zero throws a NullPointerException
 * on every layout change, and any other kind records the view's screen x position and its window's
 * visible display frame into a layout target.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class LayoutPositionListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutPositionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        switch (kind) {
            case 0:
                throw null;
            default:
                // The target must be a LayoutTarget for these kinds, or the cast throws
                // ClassCastException.
                LayoutTarget target = (LayoutTarget) this.target;
                int[] location = new int [2];
                view.getLocationOnScreen(location);
                int anchorX  = location[0];
                target.anchorX = anchorX;
                Rect visibleFrame = target.visibleFrame;
                // The target's existing Rect is filled in place rather than replaced.
                view.getWindowVisibleDisplayFrame(visibleFrame);
                return;
         }
    }
}
