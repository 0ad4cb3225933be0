/*
 * Keeps one shared pool of reusable bitmaps and hands out a bitmap of an exact size on request.
 * Drawables are passed to a single background thread for recycling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapPool {
    public static final BitmapPool instance = new BitmapPool();
    public final LinkedList<Bitmap> bitmaps = new LinkedList<>();
    public final ExecutorService executor = Executors.newFixedThreadPool(1, new NamedThreadFactory2(1, BitmapPool.class.getName()));

    public final void recycleDrawable(Drawable drawable) {
        if (drawable != null) {
            BitmapTask task = new BitmapTask(7, this, drawable, false);
            executor.execute(task);
        }
    }

    // Берёт из пула битмап нужного размера, попутно выбрасывая уже освобождённые
    public final Bitmap obtainBitmap(int width, int height) {
        // All list access is guarded by locking the list. A recycled bitmap found during the scan
        // is removed, and the scan restarts by recursion; that call returns at once, so the
        // iterator is never used after the removal. Null means no usable bitmap of that size was
        // found.
        synchronized (bitmaps) {
            if (bitmaps.isEmpty()) {
                return null;
            }
            Iterator<Bitmap> iterator = bitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap bitmap = iterator.next();
                if (bitmap.isRecycled()) {
                    bitmaps.remove(bitmap);
                    return obtainBitmap(width, height);
                } else if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    bitmaps.remove(bitmap);
                    return bitmap;
                }
            }

            return null;
        }
    }
}
