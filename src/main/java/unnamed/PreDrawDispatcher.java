/*
 * Lets one pre-draw listener class serve two kinds of target: kind 0 calls p(0) on a
 * CoordinatorLayout and any other kind refreshes a Picker. Both branches return true, so the
 * pending draw always proceeds.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawDispatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0: {
                ((CoordinatorLayout)this.target).p(0);
                return true;
            }
            default: {
                ((Picker)this.target).refresh();
                return true;
            }
        }
    }
}
