/*
 * Keeps trigger URIs in pendingTriggers, and registerTriggers hands each one to
 * MeasurementManager.registerTrigger, logging every outcome through the host's logger. The list is
 * copied and cleared under its own lock before any call, so triggers added in the meantime wait
 * for the next run and none is sent twice. Below API 33, or when the service is missing, the
 * method returns before touching the list, so the triggers stay queued.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.Build;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The ad attribution triggers of a measurement host that wait to be handed to the system's
 * attribution service (android.adservices MeasurementManager, Android 13 and later). A trigger
 * is a URI; registerTriggers hands over each waiting one and forgets it, and the service's answer
 * only goes to the log.
 */
public final class AdvertClickEventDto {
    public final AppMeasurementHost host;
    /**
     * registerTriggers reads and clears this list only while holding the list's own monitor.
     */
    public final ArrayList<Uri> pendingTriggers = new ArrayList<>();

    public AdvertClickEventDto(AppMeasurementHost host) {
        this.host = host;
    }

    /** Runs off the main thread (DeferredRunnable kind 3 on a thread of its own). */
    public void registerTriggers() {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        MeasurementManager manager = host.context.getSystemService(MeasurementManager.class);
        if (manager == null) {
            host.logger.warnLog.log("Attribution service not available, triggers not registered");
            return;
        }
        ArrayList<Uri> triggers;
        synchronized (pendingTriggers) {
            triggers = new ArrayList<>(pendingTriggers);
            pendingTriggers.clear();
        }
        // With this executor the outcome callbacks run directly on whichever thread the service
        // calls them from.
        Executor direct = Runnable::run;
        for (Uri trigger : triggers) {
            try {
                manager.registerTrigger(trigger, direct, new OutcomeReceiver<Object, Exception>() {
                    @Override
                    public void onResult(Object result) {
                        // The same trigger URI is logged on success and, in the branches below, on
                        // failure.
                        host.logger.verboseLog.logValue(trigger, "Registered trigger");
                    }

                    @Override
                    public void onError(Exception error) {
                        host.logger.warnLog.logValue(error, "Failed to register trigger " + trigger);
                    }
                });
            } catch (RuntimeException e) {
                // No permission for the attribution API (or the service refused): the trigger is
                // dropped.
                host.logger.warnLog.logValue(e, "Failed to register trigger " + trigger);
            }
        }
    }
}
