/*
 * Builds one boolean flag, on by default, from the measurement package's flag content URI when the
 * class loads.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags2
{
    public static final FlagValue logEventAndBundleV2Flag;

    static {
        final Uri uri = FlagUris.contentUriFor("com.google.android.gms.measurement");
        logEventAndBundleV2Flag = new FlagConfig(uri, "", "", true, true).createBooleanFlag("measurement.collection.log_event_and_bundle_v2", true);
    }
}
