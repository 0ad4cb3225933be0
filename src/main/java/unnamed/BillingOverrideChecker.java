/*
 * Reads one boolean flag from the application's manifest meta-data, using the object given at
 * construction as an Android Context; any failure is logged and reported as false.
 */
package unnamed;

import android.content.Context;

public final class BillingOverrideChecker {
    public volatile Object cachedFirst;
    public volatile Object cachedSecond;
    public final Object context;

    public BillingOverrideChecker(Object obj) {
        this.context = obj;
    }

    public boolean isBillingOverrideTestingEnabled() {
        try {
            Context context = (Context) this.context;
            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; an app
            // with no meta-data has a null bundle, which throws here and falls into the catch,
            // giving false.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception e) {
            BillingLogger.warn("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
            return false;
        }
    }
}
