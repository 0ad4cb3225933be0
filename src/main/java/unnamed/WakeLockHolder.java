/*
 * Keeps its own count under lock and turns off reference counting of the system lock, so only the
 * first acquire and the last release reach PowerManager. releaseAll ends every hold at once,
 * whatever the count.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * A counted partial wake lock: each acquire needs a release, and the CPU stays awake while the
 * count is above 0. A timed acquire posts DispatchRunnable kind 15, which force-releases a lock
 * still held when the time is up.
 */
public final class WakeLockHolder {
    public final Object lock = new Object();
    public final String tag;
    public final PowerManager.WakeLock wakeLock;
    public int refCount;

    public WakeLockHolder(Context context, String tag) {
        this.tag = tag;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // With counting off, a single release frees the system lock however many acquires it saw,
        // so refCount does the counting instead.
        this.wakeLock.setReferenceCounted(false);
    }

    public final void acquire() {
        synchronized (lock) {
            // Post-increment: the test sees the old count, so only the step from 0 to 1 acquires
            // the system lock.
            if (refCount++ == 0) {
                wakeLock.acquire();
            }
        }
    }

    public final boolean isHeld() {
        synchronized (lock) {
            return refCount > 0;
        }
    }

    /** Drops one hold; the last one releases the system lock. */
    public final void release() {
        synchronized (lock) {
            // An extra release at 0 is ignored, so the count never goes negative.
            if (refCount == 0) {
                return;
            }
            // isHeld is checked because the system lock may already be gone, for example after the
            // timed force-release.
            if (--refCount == 0 && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /** Drops every hold at once. */
    public final void releaseAll() {
        synchronized (lock) {
            refCount = 0;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
