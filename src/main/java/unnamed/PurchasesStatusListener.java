/*
 * Bridges BillingManager events to PurchasesActivity, posting each piece of view work with
 * runOnUiThread. A premium change goes through PurchaseRunnable, product details through
 * showTariffs, and error text replaces the status line. showTariffs stores each subscription
 * offer's token in pendingSku, pendingSkuAlt or pendingOfferToken and fills the price labels. It
 * then sets discount badges against the monthly price.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.animation.PurchasesActivity;

/**
 * The purchase screen's listener for BillingManager. It shows the premium state, fills the tariff
 * buttons from the product details (the offer token and price of each subscription period and of
 * the lifetime purchase) and shows billing errors in the status line. Every change runs on the UI
 * thread.
 */
public final class PurchasesStatusListener implements OnEventListener {
    public final PurchasesActivity activity;

    public PurchasesStatusListener(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String purchaseType, boolean premium) {
        activity.runOnUiThread(new PurchaseRunnable(activity, premium ? 1 : 0));
    }

    @Override
    public void onProductDetailsLoaded(ProductDetails subsDetails, ProductDetails inappDetails) {
        activity.runOnUiThread(() -> showTariffs(subsDetails, inappDetails));
    }

    @Override
    public void onRemoved(String message) {
        activity.runOnUiThread(() -> activity.tvSubscriptionStatus.setText(message));
    }

    /**
     * Each subscription base plan goes to the button of its period: P1M month, P3M three months,
     * P1Y year. A discount badge shows how much cheaper a longer period is than paying monthly.
     */
    public void showTariffs(ProductDetails subsDetails, ProductDetails inappDetails) {
        // Stays 0 when there is no P1M offer, which makes both badges hide.
        long monthMicros = 0;
        if (subsDetails != null) {
            for (ProductDetails.Offer offer : subsDetails.offers) {
                // Overwritten for every offer, so after the loop currencyCode holds the last
                // offer's currency.
                activity.currencyCode = offer.priceCurrencyCode;
                String price = activity.formatPrice(offer.priceAmountMicros);
                if ("P1M".equals(offer.billingPeriod)) {
                    activity.pendingSku = offer.offerToken;
                    activity.priceMonth.setText(price);
                    monthMicros = offer.priceAmountMicros;
                } else if ("P3M".equals(offer.billingPeriod)) {
                    activity.pendingSkuAlt = offer.offerToken;
                    activity.price3Month.setText(price);
                } else if ("P1Y".equals(offer.billingPeriod)) {
                    activity.pendingOfferToken = offer.offerToken;
                    activity.priceYear.setText(price);
                }
            }
            // This is a second pass because the monthly price must be known before any discount is
            // computed, whatever order the offers come in.
            for (ProductDetails.Offer offer : subsDetails.offers) {
                if ("P3M".equals(offer.billingPeriod)) {
                    showDiscount(activity.badgeDiscount3Month, offer.priceAmountMicros, monthMicros * 3);
                } else if ("P1Y".equals(offer.billingPeriod)) {
                    showDiscount(activity.badgeDiscountYear, offer.priceAmountMicros, monthMicros * 12);
                }
            }
        }
        // When the offer list is empty getDetails returns null, so the lifetime label is left as
        // it was.
        if (inappDetails != null && inappDetails.getDetails() != null) {
            ProductDetails.Offer offer = inappDetails.getDetails();
            activity.currencyCode = offer.priceCurrencyCode;
            activity.priceLifetime.setText(activity.formatPrice(offer.priceAmountMicros));
        }
    }

    /** Shows "-N%" when price is below the monthly equivalent; hides the badge otherwise. */
    public static void showDiscount(TextView badge, long priceMicros, long monthlyEquivalentMicros) {
        // The percentage is an integer and truncated. Example: a year at 40 000 000 micros against
        // 12 × 5 000 000 = 60 000 000 gives 100 − 4 000 000 000 / 60 000 000 = 100 − 66 = 34,
        // shown as "-34%". A zero monthly equivalent yields 0.
        long percent = monthlyEquivalentMicros > 0 ? 100 - priceMicros * 100 / monthlyEquivalentMicros : 0;
        // A price equal to or above the monthly equivalent gives 0 or less, which hides the badge.
        if (percent > 0) {
            badge.setText("-" + percent + "%");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
