/*
 * Decides once, in the constructor, whether a review client exists. The package manager is asked
 * for the Play Store package, and a missing or disabled package leaves client null for the
 * object's whole life.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks Google Play for an in-app review of this app. client is the connection to the Play Store's
 * review service; it is null when the Play Store app is not installed, and then every request
 * fails with error -1 (see MiscUtils.requestInAppReview).
 */
public final class ReviewManagerImpl {
    public static final PlayLogger logger = new PlayLogger("ReviewService");

    public final String packageName;
    public final ReviewServiceClient client;

    public ReviewManagerImpl(Context context) {
        this.packageName = context.getPackageName();
        this.client = playStoreInstalled(context) ? new ReviewServiceClient() : null;
    }

    private static boolean playStoreInstalled(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
