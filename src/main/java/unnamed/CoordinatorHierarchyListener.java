/*
 * Passes hierarchy changes of a CoordinatorLayout on to the layout's own optional listener,
 * mOnHierarchyChangeListener. When a child is removed, the layout first runs
 * onChildViewsChanged(2), so it has updated for the removal before the outer listener is told.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener
{


    public final CoordinatorLayout coordinatorLayout;

    public CoordinatorHierarchyListener(final CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public final void onChildViewAdded(final View view, final View view2) {
        // Additions are only forwarded; the layout does no work of its own here.
        final ViewGroup.OnHierarchyChangeListener listener = this.coordinatorLayout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewAdded(view, view2);
        }
    }

    @Override
    public final void onChildViewRemoved(final View view, final View view2) {
        this.coordinatorLayout.onChildViewsChanged(2);
        final ViewGroup.OnHierarchyChangeListener listener = this.coordinatorLayout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewRemoved(view, view2);
        }
    }
}
