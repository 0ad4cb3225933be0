/*
 * Runs checks for deferred deep links against the host's stored settings: whether the caller is on
 * a worker thread, whether the device can take attribution triggers, whether a link is well
 * formed, and whether a link is new.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ext.SdkExtensions;

/**
 * Measurement helpers bound to their host (owner): checking and recording deferred deep links.
 */
public class ListUtils {
    public final AppMeasurementHost owner;

    public ListUtils(AppMeasurementHost owner) {
        this.owner = owner;
    }

    /** The measurement work runs on its own thread, never on the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread");
        }
    }

    /**
     * 1 when this device can take ad attribution triggers (Android 13 or later with ad services
     * extension 4 or later), else 0.
     */
    public long getTriggerEligibility() {
        // SDK_INT is tested first, so getExtensionVersion, which does not exist before Android 11,
        // is called only on Android 13 or later.
        if (Build.VERSION.SDK_INT >= 33 && SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) >= 4) {
            return 1L;
        }
        return 0L;
    }

    /** A deep link must be an absolute URI with a scheme, e.g. "myapp://offer/1". */
    public boolean validateDeepLink(String deepLink) {
        if (deepLink == null || deepLink.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        // A link without a scheme, such as "offer/1", parses with a null scheme and is rejected.
        return uri.getScheme() != null && !uri.getScheme().isEmpty();
    }

    /**
     * Stores the deep link with its click time (seconds) unless the same link is already stored;
     * true when it was stored, so the app is told about a new link once.
     */
    public boolean recordDeepLink(String deepLink, double timestamp) {
        SharedPreferences prefs = owner.settings.prefs;
        if (deepLink.equals(prefs.getString("deeplink", null))) {
            return false;
        }
        // The double time is stored as its raw bits in a long entry, so a reader must convert it
        // back with Double.longBitsToDouble; both keys are written in one apply.
        prefs.edit().putString("deeplink", deepLink).putLong("timestamp", Double.doubleToRawLongBits(timestamp)).apply();
        return true;
    }
}
