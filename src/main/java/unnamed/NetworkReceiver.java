/*
 * Pairs the Service object that an upload job runs in with the MeasurementLogger it reports to;
 * getMeasurement returns that same logger.
 */
package unnamed;

/**
 * The measurement service's side of an upload job: service is the Service (a JobServiceCallback)
 * the job runs in.
 */
public final class NetworkReceiver {
    public final Object service;
    public final MeasurementLogger logger;

    public NetworkReceiver(Object service, MeasurementLogger logger) {
        this.service = service;
        this.logger = logger;
    }

    public MeasurementLogger getMeasurement() {
        return logger;
    }
}
