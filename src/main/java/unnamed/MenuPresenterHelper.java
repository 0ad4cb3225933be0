/*
 * A small helper whose target and busy flag mean different things in each method. target is cast
 * to a Handler, a ToolbarHost or an OverlayList, so the constructor used must supply the object
 * the called method expects. busy acts as a reentrancy guard, a fallback answer or an init-failure
 * flag, depending on the method.
 */
package unnamed;

import android.os.Handler;

import androidx.appcompat.widget.ActionMenuView;

public final class MenuPresenterHelper implements MenuDialogListener {
    public boolean busy;
    public Object target;


    public MenuPresenterHelper(Object target) {
        this.target = target;
    }

    public MenuPresenterHelper(EdgeTreatment viewProxyFactory, boolean busy) {
        this(viewProxyFactory);
        this.busy = busy;
    }

    public MenuPresenterHelper() {
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Requires non-null text and 0 ≤ i ≤ text.length(); otherwise Unreachable.trigger() runs. The
     * first i characters are scanned until a strong direction is found. With a null target, or
     * with no strong character, the answer falls back to busy.
     */
    public boolean isRtlText(CharSequence text, int i) {
        if (text != null && i >= 0 && text.length() - i >= 0) {
            if (this.target == null) {
                return isBusy();
            }
            // 0 = RTL, 1 = LTR, 2 = not decided yet
            int result = 2;
            for (int index = 0; index < i && result == 2; index++) {
                byte directionality = Character.getDirectionality(text.charAt(index));
                MenuPresenterHelper heuristic = TextDirections.DEFAULT_HEURISTIC;
                // Directionality 0 (left-to-right) and 14–15 (LTR embedding and override) give 1.
                // Directionality 1–2 (right-to-left, Arabic) and 16–17 (RTL embedding and
                // override) give 0. Anything else keeps scanning. Example: in "1a" the digit is
                // weak, then 'a' gives LTR, so the method returns false.
                if (directionality != 0) {
                    if (directionality == 1 || directionality == 2) {
                        result = 0;
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            break;
                        case 16:
                        case 17:
                            result = 0;
                            continue;
                        default:
                            result = 2;
                            continue;
                    }
                }
                result = 1;
            }
            if (result != 0) {
                return result != 1 ? isBusy() : false;
            }
            return true;
        }
        Unreachable.trigger();
        return false;
    }

    /**
     * Recycles inline only when not already busy and z is false; otherwise it posts message 1
     * carrying the poolable to the Handler target. The method is synchronized and reentrant, so a
     * nested call from inside recycle() on this thread sees busy set and posts instead.
     */
    public synchronized void recycleOrPost(Poolable poolable, boolean z) {
        if (this.busy || z) {
            ((Handler) this.target).obtainMessage(1, poolable).sendToTarget();
        } else {
            this.busy = true;
            poolable.recycle();
            this.busy = false;
        }
    }

    @Override
    public void closeMenu(MenuModel menu, boolean z) {
        ToolbarHost host = (ToolbarHost) this.target;
        // busy turns a nested closeMenu call, made during the overflow dismissal or onPanelClosed,
        // into a no-op.
        if (!this.busy) {
            this.busy = true;
            ActionMenuView menuView = host.decorToolbar.toolbar.menuView;
            if (!(menuView == null || menuView.E == null)) {
                OverflowPresenter p = menuView.E;
                p.hideOverflowMenu();
                MenuPopup popup = p.overflowPopup;
                if (popup != null && popup.isShowing()) {
                    popup.window.dismiss();
                }
            }
            host.windowCallback.onPanelClosed(108, menu);
            this.busy = false;
        }
    }

    public void logPurchase(BillingRecord record) {
        // Here busy marks failed initialization, so nothing is logged. Any Throwable from logEvent
        // is caught and reported as a warning.
        if (this.busy) {
            BillingLogger.warn("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((OverlayList) this.target).logEvent(new Event(record, null));
        } catch (Throwable unused) {
            BillingLogger.warn("BillingLogger", "logging failed.");
        }
    }

    @Override
    public boolean openMenu(MenuModel menu) {
        ((ToolbarHost) this.target).windowCallback.onMenuOpened(108, menu);
        return true;
    }
}
