/*
 * Base class for storage-backed tile sources: the constructor registers storageReceiver for mount
 * and unmount broadcasts, subclasses override the two hooks, and detach must be called to
 * unregister it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A map tile source that reads tiles from external storage: it listens for the storage being
 * mounted and unmounted (DispatchingReceiver kind 12) until detached.
 */
public abstract class SubTileProvider {
    public final Context context;
    /**
     * The field initializer runs before the constructor body, so the receiver already exists when
     * it is registered.
     */
    public final DispatchingReceiver storageReceiver = new DispatchingReceiver(12, this);

    public SubTileProvider(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file data Uri; without this scheme the filter would not match
        // them.
        filter.addDataScheme("file");
        context.registerReceiver(storageReceiver, filter);
    }

    public abstract int getMinimumZoomLevel();

    /** Storage came back: tiles on it can be read again. */
    public void onMediaMounted() {
    }

    /** Storage went away: tiles on it can no longer be read. */
    public void onMediaUnmounted() {
    }

    public void detach() {
        // Pairs with the registration in the constructor; a second call makes unregisterReceiver
        // throw IllegalArgumentException.
        context.unregisterReceiver(storageReceiver);
    }
}
