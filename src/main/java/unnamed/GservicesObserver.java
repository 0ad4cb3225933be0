/*
 * Counts the change notifications for whatever URI it is registered on; that count is its only
 * state.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the Google services settings provider (GservicesContract.CONTENT_URI). Values are read
 * afresh on every request (MultiHolder.readGservicesValue), so a change needs no further work
 * here; changeCount only counts the changes seen.
 */
public final class GservicesObserver extends ContentObserver {
    /**
     * Volatile, so a new count is visible to readers on other threads.
     */
    public volatile int changeCount;

    /** handler may be null: onChange then runs on a binder thread. */
    public GservicesObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        changeCount++;
    }
}
