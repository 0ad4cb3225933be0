/*
 * Holds the provider's content URI as a constant; the private constructor prevents instances.
 */
package unnamed;

import android.net.Uri;

/** The Google services settings provider: one row per key, the key in column 0 and its value in column 1. */
public final class GservicesContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");

    private GservicesContract() {
    }
}
