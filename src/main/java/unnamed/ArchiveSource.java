/*
 * A swipe-dismiss callback that allows any view to be dismissed. onDismiss treats target as a
 * banner binder whatever the kind, and runs its dismiss listener with the swiped view; it does
 * nothing when that listener is null.
 */
package unnamed;

import android.view.View;

/**
 * Callbacks picked by kind. Kind 23: the swipe-dismiss callbacks of an in-app banner, whose
 * target is the banner's BaseMessageBinder; a swiped-away banner is closed as if its dismiss
 * listener had been clicked.
 */
public final class ArchiveSource implements TouchListener2.DismissCallbacks {
    public final int kind;
    public final Object target;

    public ArchiveSource(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean canDismiss() {
        return true;
    }

    @Override
    public void onDismiss(View view) {
        BaseMessageBinder binder = (BaseMessageBinder) target;
        if (binder.getDismissListener() != null) {
            binder.getDismissListener().onClick(view);
        }
    }
}
