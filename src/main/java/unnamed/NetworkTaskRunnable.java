/*
 * Runs one of two jobs chosen by mode, reading the four generic fields as different types for each
 * job. Mode 0 builds a CacheEntry with GeocoderClient.createEntry(attempt, payload bytes) and
 * stores it in a shared map under its key. Any other mode makes one download attempt for a
 * Downloader: it sends now if a network is connected, and otherwise hands a RetryCall to the guard
 * executor, whose call() reschedules with the next attempt number.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.Objects;

public final class NetworkTaskRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int attempt;
    public final Object callback;
    public final int mode;

    public NetworkTaskRunnable(Object target, Object payload, int attempt, Object callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GeocoderClient target = (GeocoderClient) this.target;
                byte[] payload = (byte[]) this.payload;
                int attempt = this.attempt;
                Map callback1 = (Map) callback;
                CacheEntry entry = target.createEntry(attempt, payload);
                // The lock is the map object itself, so writers elsewhere must lock the same
                // object; an entry whose key is already present replaces the older one.
                synchronized (callback1) {
                    callback1.put(entry.info.key, entry);
                }
                return;
            default:
                Downloader target1 = (Downloader) this.target;
                DownloadRequest downloadRequest = (DownloadRequest) this.payload;
                int attempt1 = this.attempt;
                Runnable finalizer = (Runnable) this.callback;
                TaskExecutor2 taskExecutor2 = target1.guard;
                try {
                    TaskExecutor2 taskExecutor22 = target1.metricsStore;
                    Objects.requireNonNull(taskExecutor22);
                    taskExecutor2.runGuarded(new RetryAction(taskExecutor22, 1));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) target1.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, and both that
                    // case and an unconnected network take the retry path.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        target1.send(downloadRequest, attempt1);
                        return;
                    }
                    taskExecutor2.runGuarded(new RetryCall(target1, downloadRequest, attempt1));
                    return;
                } catch (NetworkException e) {
                    // A NetworkException from the metrics step, the send or the guard reschedules
                    // the request with attempt + 1, as RetryCall.call does.
                    target1.scheduler.schedule(downloadRequest, attempt1 + 1, false);
                    return;
                } finally {
                    // Runs on every exit: after success, after a reschedule, and before any other
                    // exception propagates.
                    finalizer.run();
                }
        }
    }
}
