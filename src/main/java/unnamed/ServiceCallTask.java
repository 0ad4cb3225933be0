/*
 * Issues one MeasurementService query selected by callbackType, passing the stored callback so the
 * service can deliver the answer, and on failure answers that callback with null. The service is
 * read from the client when execute runs, not at construction, so it has to be set by then.
 */
package unnamed;

import android.os.RemoteException;

public final class ServiceCallTask extends MeasurementTask {
    public final int callbackType;
    public final MeasurementCallback callback;
    public final MeasurementClient owner;

    public ServiceCallTask(MeasurementClient client, MeasurementCallback callback, int callbackType) {
        super(client, true);
        this.callbackType = callbackType;
        this.callback = callback;
        this.owner = client;
    }

    /**
     * A RemoteException from any of the service calls is not caught here and leaves execute.
     */
    @Override
    public final void execute() throws RemoteException {
        MeasurementService service;
        MeasurementCallback callback;
        // 0 asks for the cached app instance id, 1 the GMP app id, 2 the current screen name and 3
        // a generated event id; any other value, negative ones included, asks for the current
        // screen class.
        switch (this.callbackType) {
            case 0:
                service = this.owner.service;
                Checks.checkNotNull(service);
                callback = this.callback;
                service.getCachedAppInstanceId(callback);
                return;
            case 1:
                service = this.owner.service;
                Checks.checkNotNull(service);
                callback = this.callback;
                service.getGmpAppId(callback);
                return;
            case 2:
                service = this.owner.service;
                Checks.checkNotNull(service);
                callback = this.callback;
                service.getCurrentScreenName(callback);
                return;
            case 3:
                service = this.owner.service;
                Checks.checkNotNull(service);
                callback = this.callback;
                service.generateEventId(callback);
                return;
            default:
                service = this.owner.service;
                Checks.checkNotNull(service);
                callback = this.callback;
                service.getCurrentScreenClass(callback);
                return;
        }
    }

    @Override
    public final void fail() {
        // Each callbackType gets onResult(null), the same failure signal for all five queries.
        switch (this.callbackType) {
            case 0:
                this.callback.onResult(null);
                return;
            case 1:
                this.callback.onResult(null);
                return;
            case 2:
                this.callback.onResult(null);
                return;
            case 3:
                this.callback.onResult(null);
                return;
            default:
                this.callback.onResult(null);
                return;
        }
    }
}
