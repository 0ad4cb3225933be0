/*
 * A local billing client that answers from a fixed catalogue of two products and from a static map
 * of set purchases. Every answer to a listener is posted to the main thread through one Handler.
 * startConnection must come first: while connected is false, each query answers
 * SERVICE_DISCONNECTED with an empty list, and launchBillingFlow returns that status at once. The
 * purchase map is static and guarded by the class lock, so all client instances share it.
 * acknowledgePurchase marks a matching purchase's JSON as acknowledged in place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Google Play Billing client. There is no Play billing service here, so this
 * client answers as a store would for a user who has paid nothing: it connects, lists the two
 * products of the app (the subscription premium_sub and the one-time lifetime_purchase) with plain
 * prices, finds no purchases, and every purchase flow ends with "user cancelled".
 *
 * Only a test's own call to {@link #setTestPurchase} makes a purchase exist; nothing in the
 * program calls it. Like the real client, it answers on the main thread.
 */
public class PlayBillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    /** Purchases a test has set, by product type ("subs" or "inapp"). */
    private static final Map<String, Purchase> testPurchases = new HashMap<>();

    /**
     * TEST HOOK: makes the store report purchase as owned for productType ("subs" or "inapp");
     * null removes it. Only tests call this.
     */
    public static synchronized void setTestPurchase(String productType, Purchase purchase) {
        // A null purchase clears the entry for its type. Otherwise the new purchase replaces any
        // earlier one, since the map keeps one purchase per product type.
        if (purchase == null) {
            testPurchases.remove(productType);
        } else {
            testPurchases.put(productType, purchase);
        }
    }

    /**
     * This reads under the same class lock that setTestPurchase and acknowledgePurchase use,
     * because the static map is a plain HashMap.
     */
    private static synchronized Purchase testPurchase(String productType) {
        return testPurchases.get(productType);
    }

    public final Context context;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Listener calls are posted here rather than made directly, so listeners run on the main
     * thread after the calling method has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startConnection and cleared by endConnection. While it is false, every query and
     * launchBillingFlow answer SERVICE_DISCONNECTED.
     */
    private boolean connected;

    public PlayBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Connects and tells stateListener that the setup finished. */
    public void startConnection(BillingCallback stateListener) {
        // connected turns true before the callback is posted, so a query made inside
        // onSetupFinished already finds the client connected.
        connected = true;
        mainHandler.post(() -> stateListener.onSetupFinished(new BillingResult(OK, "")));
    }

    public boolean isConnected() {
        return connected;
    }

    public void endConnection() {
        // This only clears the flag; answers already posted to the handler still arrive.
        connected = false;
    }

    /** The store's catalogue: the app's two products, with prices in US dollars. */
    private static ProductDetails catalogue(String productType, String productId) {
        // Both type and id must match, so asking for premium_sub as "inapp" finds nothing.
        if ("subs".equals(productType) && "premium_sub".equals(productId)) {
            return new ProductDetails(productId, productType, "Premium", Arrays.asList(
                    new ProductDetails.Offer("month", "premium_sub:month", "P1M", 1_990_000L, "USD"),
                    new ProductDetails.Offer("3month", "premium_sub:3month", "P3M", 4_990_000L, "USD"),
                    new ProductDetails.Offer("year", "premium_sub:year", "P1Y", 14_990_000L, "USD")));
        }
        if ("inapp".equals(productType) && "lifetime_purchase".equals(productId)) {
            return new ProductDetails(productId, productType, "Premium forever", Arrays.asList(
                    new ProductDetails.Offer(null, "lifetime_purchase", null, 29_990_000L, "USD")));
        }
        return null;
    }

    /** Answers with the details of the product, or an empty list for a product the store lacks. */
    public void queryProductDetailsAsync(String productType, String productId, ProductDetailsListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onProductDetailsResponse(
                    new BillingResult(SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        // An unknown product is still an OK answer with an empty list, not an error code.
        List<ProductDetails> found = new ArrayList<>();
        ProductDetails details = catalogue(productType, productId);
        if (details != null) {
            found.add(details);
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(OK, ""), found));
    }

    /** Answers with the owned purchases of the type: none, unless a test has set one. */
    public void queryPurchasesAsync(String productType, PurchaseUpdateListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        // Without a set purchase for this type the list stays empty, so nothing is reported as
        // owned.
        Purchase purchase = testPurchase(productType);
        if (purchase != null) {
            owned.add(purchase);
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(OK, ""), owned));
    }

    /**
     * Opens no store screen: the flow is reported as launched, and then the purchases listener
     * hears that the user cancelled it, with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            // When not connected, the failure is returned directly and no listener is called.
            return new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        }
        // The purchases listener later gets USER_CANCELED with a null list, not an empty one,
        // after this method has already returned OK.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(USER_CANCELED, "User cancelled"), null));
        return new BillingResult(OK, "");
    }

    /** Acknowledges a purchase a test has set; any other token is not owned. */
    public BillingResult acknowledgePurchase(String purchaseToken) {
        synchronized (PlayBillingClient.class) {
            for (Purchase purchase : testPurchases.values()) {
                // The token is read from "purchaseToken", falling back to the "token" key.
                String token = purchase.json.optString("purchaseToken", purchase.json.optString("token"));
                // Calling equals on the stored token means a null purchaseToken never matches.
                if (token.equals(purchaseToken)) {
                    try {
                        // The flag is written into the stored purchase's own JSON. Later queries
                        // return that same object, so they see it as acknowledged.
                        purchase.json.put("acknowledged", true);
                    } catch (org.json.JSONException e) {
                        // put only fails for a null key or a non-finite number.
                    }
                    return new BillingResult(OK, "");
                }
            }
        }
        // Reached when no set purchase has the token, including when none is set at all.
        return new BillingResult(ITEM_NOT_OWNED, "Purchase not found");
    }
}
