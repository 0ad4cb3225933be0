/*
 * Keeps the install referrer in the host's settings. storeReferrerUrl builds a URL from a path and
 * a bundle and records it with the current time, and hasStoredReferrer and isReferrerExpired read
 * that time back. isPlayStoreVersionSupported checks the installed version of the store package.
 * All four methods go through referrerService, which must be set before any call.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

public final class ReferrerHandler
{
    public AppMeasurementHost referrerService;
    
    public void storeReferrerUrl(final String path, final Bundle bundle) {
        final AppMeasurementHost referrerService = this.referrerService;
        final Settings prefs = referrerService.settings;
        final ListUtils executor = referrerService.utils;
        AppMeasurementHost.checkComponent(executor);
        // Must run on the worker thread; a stopped host stores nothing.
        executor.checkOnWorkerThread();
        if (!referrerService.isStopped()) {
            String string;
            // An empty bundle yields no URL, so nothing is stored.
            if (bundle.isEmpty()) {
                string = null;
            }
            else {
                String path2;
                // An empty path becomes auto: an empty path with the bundle {utm_source=x} gives
                // auto?utm_source=x.
                if (path.isEmpty()) {
                    path2 = "auto";
                }
                else {
                    path2 = path;
                }
                final Uri.Builder builder = new Uri.Builder();
                builder.path(path2);
                for (final String key : bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
                string = builder.build().toString();
            }
            // The time is stamped only after a non-empty URL has been stored.
            if (!TextUtils.isEmpty((CharSequence)string)) {
                AppMeasurementHost.checkStorage(prefs);
                prefs.referrerUrl.set(string);
                AppMeasurementHost.checkStorage(prefs);
                final LongPreference referrerTime = prefs.referrerTime;
                referrerService.clock.getClass();
                referrerTime.set(System.currentTimeMillis());
            }
        }
    }
    
    public boolean isPlayStoreVersionSupported() {
        final AppMeasurementHost referrerService = this.referrerService;
        try {
            final PackageManagerWrapper packageInfoSource = Wrappers.packageManager(referrerService.context);
            if (packageInfoSource == null) {
                final MeasurementLogger logger = referrerService.logger;
                AppMeasurementHost.checkComponent(logger);
                logger.warn.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // Versions at or above the literal threshold count as supported.
            final int versionCode = packageInfoSource.getPackageInfo("com.android.vending", 128).versionCode;
            if (versionCode >= 80837300) {
                return true;
            }
            final boolean b = false;
            return b;
        }
        catch (Exception ex) {
            // A missing package or any other failure is logged and treated as unsupported.
            final MeasurementLogger logger2 = referrerService.logger;
            AppMeasurementHost.checkComponent(logger2);
            logger2.warn.log(ex, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
    }
    
    public boolean hasStoredReferrer() {
        final Settings prefs = this.referrerService.settings;
        AppMeasurementHost.checkStorage(prefs);
        // Zero or less means no referrer time was recorded.
        return prefs.referrerTime.get() > 0L;
    }
    
    public boolean isReferrerExpired() {
        final AppMeasurementHost referrerService = this.referrerService;
        if (this.hasStoredReferrer()) {
            referrerService.clock.getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            final Settings prefs = referrerService.settings;
            AppMeasurementHost.checkStorage(prefs);
            // Expired when the elapsed time exceeds the REFERRER_TIMEOUT flag: stored 1000, now
            // 5000 and timeout 3000 give 4000 > 3000, so true. Without a stored referrer it is
            // never expired.
            if (currentTimeMillis - prefs.referrerTime.get() > referrerService.config.getLong(null, MeasurementFlags.REFERRER_TIMEOUT)) {
                return true;
            }
        }
        return false;
    }
}
