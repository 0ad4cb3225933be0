/*
 * Load target that keeps the loaded bitmap and, once it arrives, posts a message with code 1 and
 * itself as obj to the handler for the stored time; clearing only drops the bitmap reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

public final class BitmapTarget extends LoadTarget
{
    public Bitmap bitmap;
    public final Handler handler;
    public final int what;
    public final long deliveryTime;

    public BitmapTarget(Handler handler, int what, long deliveryTime) {
        this.handler = handler;
        this.what = what;
        this.deliveryTime = deliveryTime;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        bitmap = null;
    }

    @Override
    public final void onResourceReady(Object resource) {
        bitmap = (Bitmap) resource;
        Message message = handler.obtainMessage(1, this);
        // deliveryTime is an absolute uptime in milliseconds, as Handler.sendMessageAtTime
        // expects, not a delay.
        handler.sendMessageAtTime(message, deliveryTime);
    }
}
