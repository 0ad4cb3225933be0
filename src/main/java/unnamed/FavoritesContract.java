package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class FavoritesContract implements BaseColumns {
    /**
     * The provider base URI with "favorites" appended as a single path segment.
     */
    public static final Uri FAVORITES_URI =
            Uri.withAppendedPath(ProviderContract.CONTENT_URI, "favorites");
}
