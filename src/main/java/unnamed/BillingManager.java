package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
  public OnEventListener listener;
  /**
   * Set true only in connect() once the client is connected. isReady, and so every query, depends
   * on it.
   */
  public boolean premium = false;
  public PlayBillingClient billingClient;
  /** The details of premium_sub and lifetime_purchase once a query has returned them. */
  public ProductDetails subsDetails;
  public ProductDetails inappDetails;
  public final Context context;
  public int subsRetries = 0;
  public int inappRetries = 0;

  public List pendingProducts = new ArrayList<>();

  public final PurchasesUpdatedListener purchaseListener;

  public BillingManager(Context context, PurchasesUpdatedListener purchaseListener) {
    this.context = context;
    this.purchaseListener = purchaseListener;
    initBillingClient();
  }

  /**
   * Either counter at 1 means premium. Both at 2 means not premium. Any other combination changes
   * nothing and calls no callback.
   */
  public static void notifyCallback(BillingManager manager, OnEventListener callback, String purchaseType) {
    if(manager.subsRetries == 1 || manager.inappRetries == 1) {
      manager.setPremium(true);
      if(callback != null) {
        callback.onChanged(purchaseType, true);
      }
    }  else if(manager.subsRetries == 2 && manager.inappRetries == 2) {
      manager.setPremium(false);
      if(callback != null) {
        callback.onChanged(purchaseType, false);
      }
    }
  }

  public final void acknowledgePurchase(Purchase purchase) {
    final var purchaseData = purchase.json;
    // A missing "acknowledged" field counts as acknowledged, so nothing is sent.
    if(purchaseData.optBoolean("acknowledged",true)) return;
    // Reads "token", falling back to "purchaseToken".
    final var token = purchaseData.optString("token",purchaseData.optString("purchaseToken"));
    billingClient.acknowledgePurchase(token);
  }

  public final boolean isReady() {
    return premium && billingClient != null && billingClient.isConnected();
  }

  public final void queryProductDetails(String productType,String productId) {
    if(!isReady()) return;
    // "first_party" products are rejected. Every other type is asked for as one product.
    if("first_party".equals(productType)) {
      Logger3.throwIllegalArgument("Serialized doc id must be provided for first party products.");
      return;
    }
    // The answer is kept in subsDetails or inappDetails and passed to listener.
    billingClient.queryProductDetailsAsync(productType, productId, new ProductDetailsResponse(this, productType));
  }

  public final void refreshPurchases(OnEventListener callback) {
    // Counters are reset before the readiness check, so even a refresh skipped as not ready clears
    // earlier results.
    inappRetries = 0;
    subsRetries = 0;
    if(!isReady()) return;
    // Owned subscriptions and one-time purchases are asked for separately; each answer sets its
    // counter, and the second one to arrive lets notifyCallback decide.
    billingClient.queryPurchasesAsync("subs", new PurchasesQueryListener(this, callback, "subs"));
    billingClient.queryPurchasesAsync("inapp", new PurchasesQueryListener(this, callback, "inapp"));
  }

  public final void setPremium(boolean isPremium) {
    // is_premium and inspection_date are written on every call. KEY_EXPIRATION_DATE is set only
    // when premium, so an earlier value otherwise stays. apply() writes asynchronously.
    final var editor = context.getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_premium",isPremium);
    editor.putLong("inspection_date",System.currentTimeMillis());
    if(isPremium) editor.putLong("KEY_EXPIRATION_DATE",1L);
    editor.apply();
    // Mirrors the flag in memory for readers that do not reload preferences.
    MiscUtils.pending = isPremium;
  }

  public final void initBillingClient() {
    // If either check fails, billingClient stays null.
    if(context == null) {
      Logger3.throwIllegalArgument("Please provide a valid Context.");
      return;
    }
    if(purchaseListener == null) {
      Logger3.throwIllegalArgument("Please provide a valid listener for purchases updates.");
      return;
    }
    billingClient = new PlayBillingClient(context, purchaseListener);
  }

  public final void connect() {
    if(billingClient == null) initBillingClient();
    if(billingClient.isConnected()) {
      // Set before the queries, because they return early unless isReady.
      premium = true;
      queryProductDetails("subs","premium_sub");
      queryProductDetails("inapp","lifetime_purchase");
      refreshPurchases(listener);
    } else {
      // When not connected, this manager is handed to a BillingCallback and the connection is
      // started.
      final var listener = new BillingCallback();
      listener.manager = this;
      billingClient.startConnection(listener);
    }
  }
}
