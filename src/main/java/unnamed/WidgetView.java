/*
 * Caches a snapshot of the view's own drawing in a bitmap the size of the view. getBitmap redraws
 * only when there is no cached bitmap or the size has changed, and invalidate drops the cache so
 * that the next call draws again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The skin image of a widget (the view tagged "widget" in a "maket" layout). Map and mirrored
 * views inside the widget clip their drawing to its shape: getBitmap gives the image as it is
 * drawn on screen, one pixel per view pixel, so a point of the widget at (x, y) is pixel (x, y)
 * of the bitmap.
 */
public class WidgetView extends AppCompatImageView {
    public Bitmap bitmap;

    public WidgetView(Context context) {
        super(context);
    }

    public WidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image as drawn at the view's current size; null before the view is laid out. */
    public Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return null;
        // For example, after a resize from 200×100 to 240×100 the widths differ, so a new 240×100
        // bitmap is made and the view is drawn into it; at an unchanged size the cached bitmap is
        // returned untouched.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** A new image is drawn into the bitmap the next time it is asked for. */
    @Override
    public void invalidate() {
        bitmap = null;
        super.invalidate();
    }
}
