/*
 * Holds the authority and the base Uri used for queries to the companion call app's provider; it
 * only builds Uris and opens no connection.
 */
package unnamed;

import android.net.Uri;

/**
 * The content provider of the companion call app (com.talvotro.motorcar.clcall), which keeps the
 * user's favourite contacts. Its tables hang off CONTENT_URI (see FavoritesContract).
 */
public final class ProviderContract {
    public static final String AUTHORITY = "com.talvotro.motorcar.clcall";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private ProviderContract() {
    }
}
