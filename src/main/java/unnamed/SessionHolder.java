/*
 * Groups the upload parts of one measurement host and guards access to them. The constructor takes
 * the host's settings and config, and the part fields stay null until set-up fills them.
 * scheduleUploads is the only logic here: it runs on the worker thread and touches the scheduler
 * only once initialized is true.
 */
package unnamed;

/**
 * The measurement upload session of one AppMeasurementHost: it owns the parts that store, check,
 * bundle and upload events. DispatchRunnable id 23 sets it up on the worker thread; initialized
 * is set once every part exists. This program sends measurement data nowhere, so no upload is
 * ever due: scheduleUploads only drops a planned run.
 */
public final class SessionHolder {
    public final AppMeasurementHost host;
    /** The stored state the install referrer is read from. */
    public final Settings referrerSource;
    /** The settings the session hands to its config holder. */
    public final MeasurementConfig config;
    /**
     * Created together with the holder, unlike the other parts, so getConfigHolder never returns
     * null.
     */
    public final ConfigHolder configHolder = new ConfigHolder();

    public InstallReferrerReader referrerHandler;
    public EventDatabase database;
    public UploadStateStore uploadState;
    public EventValidator validator;
    public EventAssembler eventBuilder;
    public UploadScheduler uploadScheduler;
    public SessionWrapper sessionWrapper;
    /** Parts made and parts set up; equal once set-up went through. */
    public int totalComponents;
    public int initializedComponents;
    public boolean initialized;

    public SessionHolder(AppMeasurementHost host) {
        this.host = host;
        this.referrerSource = host.settings;
        this.config = host.config;
    }

    /** The host's worker check: session work runs off the main thread. */
    public ListUtils getWorker() {
        return host.utils;
    }

    public ConfigHolder getConfigHolder() {
        return configHolder;
    }

    public MeasurementLogger getLogger() {
        return host.logger;
    }

    /** Throws IllegalStateException for a part that was not made or not set up. */
    public static void ensureInitialized(UploadComponent component) {
        // A null part means set-up never made it; a part that was made but not set up has its
        // initialized flag false. Either way the caller gets an exception instead of a half-built
        // part.
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    /** Before set-up there is nothing to plan. */
    public void scheduleUploads() {
        getWorker().checkOnWorkerThread();
        if (!initialized) {
            return;
        }
        ensureInitialized(uploadScheduler);
        uploadScheduler.cancel();
    }
}
