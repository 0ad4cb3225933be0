/*
 * Base for components that belong to one AppMeasurementHost; the accessors return the host's own
 * utils, logger, settings and event logger objects, so every subclass works on the host's shared
 * state rather than on copies.
 */
package unnamed;

/**
 * A measurement component that works for one AppMeasurementHost and reaches the host's worker
 * check, log, stored state and event logger through it. It is started on first use
 * (ensureStarted); isDeferred says whether the subclass waits for the host before doing work.
 */
public abstract class BaseDelayedController {
    public final AppMeasurementHost host;
    /**
     * Set only by ensureStarted; nothing here clears it.
     */
    public boolean started;

    public BaseDelayedController(AppMeasurementHost host) {
        this.host = host;
    }

    public abstract boolean isDeferred();

    /** Marks the component started; later calls change nothing. */
    public void ensureStarted() {
        started = true;
    }

    /** The measurement work runs on the host's worker thread, never on the main thread. */
    public void checkOnWorkerThread() {
        // The actual thread test is done by the host's utils.
        host.utils.checkOnWorkerThread();
    }

    public MeasurementLogger getLogger() {
        return host.logger;
    }

    public Settings getPrefs() {
        return host.settings;
    }

    public MeasurementEvents getEventLogger() {
        return host.eventLogger;
    }
}
