/*
 * UI update posted by PurchasesStatusListener.onChanged with kind 1 for premium and 0 otherwise.
 * It switches the status text and shows either the tariff list or the manage-subscription link,
 * never both.
 */
package unnamed;

import android.view.View;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

/**
 * Shows the premium state on the purchase screen; run on the UI thread. Kind 1: premium is active,
 * so the tariffs are hidden and "Manage subscription" is offered. Kind 0: no premium, the tariffs
 * are shown.
 */
public final class PurchaseRunnable implements Runnable {
    public final PurchasesActivity activity;
    public final int kind;

    public PurchaseRunnable(PurchasesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 counts as no premium.
        boolean premium = kind == 1;
        activity.tvSubscriptionStatus.setText(premium ? R.string.subscription_active : R.string.subscription_inactive);
        activity.tariffsScroll.setVisibility(premium ? View.GONE : View.VISIBLE);
        activity.tv_sub_close.setVisibility(premium ? View.VISIBLE : View.GONE);
    }
}
