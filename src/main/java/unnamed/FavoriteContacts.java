/*
 * Queries the call app's favourites provider for id, name and phone number and turns each row into
 * a FavoriteContact. It always returns a list, never null, even when the query fails.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

/** Reads the favourite contacts from the call app's provider (FavoritesContract.FAVORITES_URI). */
public final class FavoriteContacts {
    private FavoriteContacts() {
    }

    /**
     * Returns the favourites in the provider's order, without photos. The list is empty when the
     * call app is not installed or has no favourites.
     */
    public static ArrayList<FavoriteContact> load(ContentResolver resolver) {
        ArrayList<FavoriteContact> contacts = new ArrayList<>();
        Cursor cursor;
        try {
            // The projection's order fixes the column indexes 0, 1 and 2 read below.
            cursor = resolver.query(FavoritesContract.FAVORITES_URI,
                    new String[]{FavoritesContract._ID, FavoritesContract.NAME, FavoritesContract.PHONE_NUMBER},
                    null, null, null);
        } catch (SecurityException e) {
            // The call app does not export its provider to us.
            DiagnosticLog.log(e);
            return contacts;
        }
        // ContentResolver.query returns null when no provider answers, for example when the call
        // app is not installed.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                FavoriteContact contact = new FavoriteContact();
                contact.id = cursor.getString(0);
                contact.name = cursor.getString(1);
                contact.phoneNumber = cursor.getString(2);
                contacts.add(contact);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }
}
