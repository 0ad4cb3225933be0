/*
 * Holds the data of an enabled, dismissable entry: an icon loaded from a fixed resource, a label
 * converted from the title, the given PendingIntent and a fresh empty Bundle, all set in the
 * constructor.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationCompatBuilder   {
    public    boolean isEnabled;
    public IconCompat icon;
    public int iconResId;
    public final  CharSequence label;
    public final PendingIntent contentIntent;
    public final Bundle extras;
    public final boolean isDismissable;
    public NotificationCompatBuilder( String title,
                                      PendingIntent intent ) {
        // The icon is built with a null context. iconResId keeps its default 0 unless the type
        // check below passes.
        IconCompat iconCompat = IconCompat.createWithResource(null, "", 2131231073);
        Bundle bundle = new Bundle();
        isEnabled = true;
        icon = iconCompat;
        // only resource icons carry a resource id
        if (icon.getType() == 2 ) iconResId = icon.getResId();
        label = NotificationBuilder.toCharSequence(title);
        contentIntent = intent;
        extras = bundle;
        isDismissable = true;
        isEnabled = true;
    }
}
