package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class BillingManager {
  public OnEventListener listener;
  /**
   * Set true only in connect() once the client is connected. isReady, and so every query, depends
   * on it.
   */
  public boolean premium = false;
  public PlayBillingClient billingClient;
  public RouteSegment subsListener;
  public RouteSegment inappListener;
  public final Context context;
  public int subsRetries = 0;
  public int inappRetries = 0;

  public List pendingProducts = new ArrayList<>();

  public final PurchasesUpdatedCallback purchaseListener;

  public BillingManager(Context context, PurchasesUpdatedCallback purchaseListener) {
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

  public final void acknowledgePurchase(PurchaseInfo purchase) {
    final var purchaseData = purchase.json;
    // A missing "acknowledged" field counts as acknowledged, so nothing is sent.
    if(purchaseData.optBoolean("acknowledged",true)) return;
    // Reads "token", falling back to "purchaseToken".
    final var token = purchaseData.optString("token",purchaseData.optString("purchaseToken"));
    if(token != null) {
      final var params = new AcknowledgeParams();
      params.purchaseToken = token;
      billingClient.acknowledgePurchase(params,new ArrayPool(1));
    } else {
      Assertions.fail("Purchase token must be set");
    }
  }

  public final boolean isReady() {
    return premium && billingClient != null && billingClient.isConnected();
  }

  public final void queryProductDetails(String productType,String productId) {
    if(!isReady()) return;
    final List<StringPair2> productList = new ArrayList<>();
    final var product = new LibraryEntry(17);
    product.productId = productId;
    product.productType = productType;
    // "first_party" products are rejected. Every other type becomes a single-product list.
    if(!"first_party".equals(productType)) {
      productList.add(new StringPair2(product));
    } else {
      Assertions.fail("Serialized doc id must be provided for first party products.");
      return;
    }
    final var productParams = new MigrationRunner(24,false);
    if(productList.isEmpty()) {
      Assertions.fail("Product list cannot be empty.");
      return;
    }
    final var productIdSet = new HashSet<String>();
    for(StringPair2 p : productList) {
      // play_pass_subs is left out of the same-type check.
      if(!"play_pass_subs".equals(p.second)) productIdSet.add(p.second);
    }
    if(productIdSet.size() > 1) {
      Assertions.fail("All products should be of the same product type.");
      return;
    }
    productParams.productList = ImmutableLists.copyOf(productList);
    if(productParams.productList == null) {
      Assertions.fail("Product list must be set to a non empty list.");
      return;
    }
    final var flow = new LegacyLocationSource(productParams);
    billingClient.queryProductDetailsAsync(flow, new GuardedRunnable(5,this,productType,false));
  }

  public final void refreshPurchases(OnEventListener callback) {
    // Counters are reset before the readiness check, so even a refresh skipped as not ready clears
    // earlier results.
    inappRetries = 0;
    subsRetries = 0;
    if(!isReady()) return;
    // Query owned subscriptions; on timeout report the failure with an empty purchase list
    final PlayBillingClient subsClient = billingClient;
    final PurchasesCallback subsListener = new ScriptEngine(this,5,callback);
    // 30000 ms is a 30 s limit. A null return is treated as a timeout: the listener gets
    // timeoutResult with an empty list, so the callback still fires.
    if(PlayBillingClient.submitWithTimeout(new PurchasesQuery(subsClient,subsListener,"subs"),30000L,
        new QueryTimeoutTask(25,subsClient,subsListener,false),subsClient.callbackHandler(),subsClient.serviceExecutor()) == null) {
      final BillingOutcome result = subsClient.timeoutResult();
      subsClient.logBillingResult(25,9,result);
      final ListSentinel sentinel = ImmutableLists.sentinel;
      subsListener.onPurchasesResult(result,CompactList.EMPTY);
    }
    // Same for one-time purchases
    final PlayBillingClient inappClient = billingClient;
    final PurchasesCallback inappListener = new MultiHolder(5,this,callback,false);
    if(PlayBillingClient.submitWithTimeout(new PurchasesQuery(inappClient,inappListener,"inapp"),30000L,
        new QueryTimeoutTask(25,inappClient,inappListener,false),inappClient.callbackHandler(),inappClient.serviceExecutor()) == null) {
      final BillingOutcome result = inappClient.timeoutResult();
      inappClient.logBillingResult(25,9,result);
      final ListSentinel sentinel = ImmutableLists.sentinel;
      inappListener.onPurchasesResult(result,CompactList.EMPTY);
    }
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
    final var builder = new BillingOverrideChecker(context);
    builder.cachedSecond = purchaseListener;
    builder.cachedFirst = new CodecAdapter(22);
    // If any check fails, billingClient stays null.
    if(context == null) {
      Assertions.fail("Please provide a valid Context.");
      return;
    }
    if((PurchasesUpdatedCallback) builder.cachedSecond == null) {
      Assertions.fail("Please provide a valid listener for purchases updates.");
      return;
    }
    if((CodecAdapter) builder.cachedFirst == null) {
      Assertions.fail("Pending purchases for one-time products must be supported.");
      return;
    }
    ((CodecAdapter) builder.cachedFirst).getClass();
    if((PurchasesUpdatedCallback) builder.cachedSecond != null) {
      final var purchasesUpdatedListener = (PurchasesUpdatedCallback) builder.cachedSecond;
      // A billing-override test build gets OverrideBillingClient, and every other build gets
      // PlayBillingClient.
      billingClient = builder.isBillingOverrideTestingEnabled() ? new OverrideBillingClient((CodecAdapter) builder.cachedFirst,context,purchasesUpdatedListener,builder) :
        new PlayBillingClient((CodecAdapter) builder.cachedFirst,context,purchasesUpdatedListener,builder);
    } else {
      billingClient = builder.isBillingOverrideTestingEnabled() ? new OverrideBillingClient((CodecAdapter) builder.cachedFirst,context,builder) :
        new PlayBillingClient((CodecAdapter) builder.cachedFirst,context,builder);
    }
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
      // When not connected, this manager is handed to a BillingStateListener and the connection is
      // started.
      final var listener = new BillingStateListener();
      listener.manager = this;
      billingClient.startConnection(listener);
    }
  }
}
