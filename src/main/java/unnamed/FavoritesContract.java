package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class FavoritesContract implements BaseColumns {
    /**
     * The provider base URI with "favorites" appended as a single path segment.
     */
    public static final Uri FAVORITES_URI =
            Uri.withAppendedPath(ProviderContract.CONTENT_URI, "favorites");

    /** Columns of a favourite besides _ID: the contact's display name and the number to call. */
    public static final String NAME = "name";
    public static final String PHONE_NUMBER = "phone_number";
}
