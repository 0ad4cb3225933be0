/*
 * Click handler shared by buttons on PurchasesActivity, with kind selecting the action. Kinds 0 to
 * 2 start the activity's purchase flow with pendingSku, pendingSkuAlt or pendingOfferToken. Kind 3
 * launches a billing flow for the loaded in-app product details. Any other kind opens the Play
 * Store subscriptions page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public final class PurchasesClickListener implements View.OnClickListener {
  public final int kind;
  public final PurchasesActivity activity;

  public PurchasesClickListener(PurchasesActivity purchasesActivity, int i) {
    this.kind = i;
    this.activity = purchasesActivity;
  }

  @Override
  public final void onClick(View view) {
    PurchasesActivity purchasesActivity = this.activity;
    switch (kind) {
      case 0:
        purchasesActivity.launchPurchaseFlow(purchasesActivity.pendingSku);
        break;
      case 1:
        purchasesActivity.launchPurchaseFlow(purchasesActivity.pendingSkuAlt);
        break;
      case 2:
        purchasesActivity.launchPurchaseFlow(purchasesActivity.pendingOfferToken);
        break;
      case 3:
        // When billing is not ready, the user sees a toast and a reconnect starts; the purchase
        // needs another tap.
        if (!purchasesActivity.billingManager.isReady()) {
          Toast.makeText(purchasesActivity, R.string.error_play_not_connected,
                  Toast.LENGTH_SHORT).show();
          purchasesActivity.billingManager.connect();
        } else {
          BillingManager BillingManager = purchasesActivity.billingManager;
          if (!BillingManager.isReady()) {
            BillingManager.connect();
          } else if (BillingManager.inappDetails == null) {
            Log.e("BillingManager", "Lifetime product details not loaded");
          } else {
            ArrayList<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            ProductDetailsParamsBuilder builder = new ProductDetailsParamsBuilder();
            ProductDetails productDetails = BillingManager.inappDetails;
            builder.product = productDetails;
            // The offer token is copied only when the product has details and a non-null token.
            if (productDetails.getDetails() != null) {
              String offerToken = productDetails.getDetails().offerToken;
              if (offerToken != null) {
                builder.offerToken = offerToken;
              }
            }
            if (builder.product != null) {
              productDetailsParamsList.add(new ProductDetailsParams(builder));
              BillingFlowParamsBuilder newBuilder = new BillingFlowParamsBuilder();
              newBuilder.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
              BillingFlowParams FBillingFlowParams = newBuilder.build();
              BillingResult result = BillingManager.billingClient.launchBillingFlow(purchasesActivity, FBillingFlowParams);
              // Any nonzero response code is logged together with its debug message.
              if (result.responseCode != 0) {
                Log.e("BillingManager", "launchBillingFlow error: " + result.debugMessage);
              }
            } else {
              Logger3.missingValue("ProductDetails is required for constructing ProductDetailsParams.");
            }
          }
        }
        break;
      default:
        int i = PurchasesActivity.INITIAL_STATE;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        intent.setPackage("com.android.vending");
        // Opens the page in the Play Store app when it resolves; otherwise the same URL is sent
        // without a package so that any viewer can handle it.
        if (purchasesActivity.getPackageManager().resolveActivity(intent, 0) != null) {
          purchasesActivity.startActivity(intent);
        } else {
          Intent webIntent = new Intent("android.intent.action.VIEW",
                  Uri.parse("https://play.google.com/store/account/subscriptions"));
          purchasesActivity.startActivity(webIntent);
        }
        break;
    }
  }
}
