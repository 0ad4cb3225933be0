/*
 * A plain mutable record filled field by field. FavoriteContacts.load sets id, name and
 * phoneNumber and leaves photo null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One favourite contact of the call app, as shown by the favourite contacts widget
 * (PhotoGridFragment): a tap calls phoneNumber through the call app.
 */
public class FavoriteContact {
    /** The row id in the call app's favourites table; the contact's photo is FAVORITES_URI/id. */
    public String id;
    public String name;
    public String phoneNumber;
    /** The photo cut to a circle, or null while the contact has none (the default icon is shown). */
    public Bitmap photo;
}
