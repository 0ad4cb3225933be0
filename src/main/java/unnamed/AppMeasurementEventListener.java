/*
 * Forwards measurement events to an EventBridge and keeps its RemoteException from escaping
 * onEvent. The failure is logged through the service's host logger instead. If the service has no
 * host, the exception is dropped with nothing logged.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventListener implements EventListener
{

    public final EventBridge listener;
    public final AppMeasurementDynamiteService service;

    public AppMeasurementEventListener(final AppMeasurementDynamiteService service, final EventBridge listener)
    {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(final long n, final Bundle bundle, final String s, final String s2)
    {
        try
        {
            this.listener.dispatchEvent(n, bundle, s, s2);
        }
        catch (RemoteException ex)
        {
            final AppMeasurementHost host = (AppMeasurementHost) this.service.host;
            if (host != null)
            {
                final MeasurementLogger logger = host.logger;
                // The logger must be checked as initialized before its error log is used.
                AppMeasurementHost.checkInitialized(logger);
                logger.errorLog.log(ex, "Event listener threw exception");
            }
        }
    }
}
