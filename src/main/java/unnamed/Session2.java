/*
 * Runs work against a remote measurement service or queues it. runOnService runs a task at once,
 * on the calling thread, when service is set, and otherwise parks it in pending; setService
 * publishes the service and then drains the parked tasks. The host supplies the logger, utilities,
 * thread check and package name that the other methods hand out.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

/**
 * The host's connection to the measurement service. service is null until the service is bound;
 * work handed to runOnService before that waits in pending and runs when setService is called.
 */
public class Session2 {
    public final AppMeasurementHost host;
    /**
     * volatile, so a service set on one thread is seen by runOnService on another without locking.
     */
    public volatile RemoteService service;
    /** elapsedRealtime of the last call to the service, for idle disconnects. */
    public long lastUsedMillis;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public Session2(AppMeasurementHost host) {
        this.host = host;
    }

    public void markServiceUsed() {
        lastUsedMillis = SystemClock.elapsedRealtime();
    }

    public MeasurementLogger getLogger() {
        return host.logger;
    }

    public MeasurementUtils getUtils() {
        return host.measurementUtils;
    }

    /** Service calls are made on the measurement worker thread. */
    public void verifyThread() {
        host.utils.checkOnWorkerThread();
    }

    public void verifyInitialized() {
        AppMeasurementHost.checkInitialized(host);
    }

    /** The app this host measures; waitForService false asks for an answer without binding. */
    public ConditionalFilter getFilter(boolean waitForService) {
        return new ConditionalFilter(host.context.getPackageName(), waitForService);
    }

    public void runOnService(Runnable task) {
        if (service != null) {
            task.run();
        } else {
            synchronized (pending) {
                pending.add(task);
            }
        }
    }

    /** The service is bound: the waiting work runs in the order it came. */
    public void setService(RemoteService remoteService) {
        // Set before the drain, so a task that calls runOnService while the queue is being run
        // executes directly instead of landing in pending again.
        service = remoteService;
        ArrayList<Runnable> tasks;
        // The list is copied and cleared under the lock, and the copy runs outside it, so no task
        // runs while pending's lock is held.
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
