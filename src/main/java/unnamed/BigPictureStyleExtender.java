/*
 * Notification style that copies a big picture and an optional large icon onto a platform
 * Notification.BigPictureStyle built over the builder's notificationBuilder, with the big content
 * title set to null. How each image is applied depends on the SDK level: from 31 the picture is
 * set as an Icon, from 23 the large icon is set as an Icon, and on older levels only bitmap-backed
 * IconCompat objects are applied.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyleExtender extends Style {
	public boolean showLargeIcon;

	public IconCompat largeIconCompat;

	public IconCompat bigPictureIcon;
	@Override
	public final String getClassName() { return "androidx.core.app.NotificationCompat$BigPictureStyle"; }

	@Override
	public final void apply(final Builder builder) {
		final Notification.BigPictureStyle style = new Notification.BigPictureStyle(
				(Notification.Builder) builder.notificationBuilder).setBigContentTitle(null);
		if (bigPictureIcon != null) {
			if (Build.VERSION.SDK_INT >= 31) {
				BigPictureApi31.setBigPicture(style,
						bigPictureIcon.g((Context) builder.context));
			} else if (bigPictureIcon.e() == IconCompat.TYPE_BITMAP) {
				style.bigPicture(bigPictureIcon.c());
			}
		}
		if (showLargeIcon) {
			if (largeIconCompat == null) {
				// showLargeIcon with no icon set passes null, which clears the large icon in the
				// expanded view.
				style.bigLargeIcon((Bitmap) null);
			} else if (Build.VERSION.SDK_INT >= 23) {
				NotificationStyleHelper.setBigLargeIcon(style, largeIconCompat.g((Context) builder.context));
			} else if (largeIconCompat.e() == IconCompat.TYPE_BITMAP) {
				style.bigLargeIcon(largeIconCompat.c());
			} else {
				style.bigLargeIcon((Bitmap) null);
			}
		}
		// From API 31 the picture is not shown when collapsed, and the content description is
		// null.
		if (Build.VERSION.SDK_INT >= 31) {
			BigPictureApi31.showBigPictureWhenCollapsed(style, false);
			BigPictureApi31.setContentDescription(style, null);
		}
	}
}
