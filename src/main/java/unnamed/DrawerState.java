/*
 * Per-edge bookkeeping for a DrawerLayout's peek: it holds the drawer, its drag helper and this
 * edge's gravity, plus the peeking and cancel flags. findDrawer resolves a gravity to the drawer
 * child placed on that side.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

/**
 * One edge of a DrawerLayout: its drag helper and gravity (3 left, 5 right), and whether a drawer
 * was peeked out from this edge. DispatchRunnable3 kind 22 peeks the drawer.
 */
public final class DrawerState {
    public final DrawerLayout drawer;
    public final ViewDragHelper dragHelper;
    public final int gravity;
    public boolean peeking;
    /** Set once the children got a cancel event for the peek, so it is sent once. */
    public boolean childrenCanceled;

    public DrawerState(DrawerLayout drawer, ViewDragHelper dragHelper, int gravity) {
        this.drawer = drawer;
        this.dragHelper = dragHelper;
        this.gravity = gravity;
    }

    /** The drawer child whose absolute horizontal gravity is the given one, or null. */
    public final View findDrawer(int gravity) {
        // Relative gravities such as START become LEFT or RIGHT for the layout direction, and the
        // mask keeps only the horizontal bits, so START in a right-to-left layout matches a child
        // with RIGHT gravity.
        int absGravity = GravityCompat.getAbsoluteGravity(gravity, drawer.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View child = drawer.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            int childAbs = GravityCompat.getAbsoluteGravity(childGravity, drawer.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // The first child in index order on that side is returned.
            if (childAbs == absGravity) {
                return child;
            }
        }
        return null;
    }
}
