// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import java.util.List;

/** A running route request. cancel() stops its answer from reaching the listener. */
public class DrivingSession {

    /** Told of the routes found, best first, or of the error. */
    public interface DrivingRouteListener {
        void onDrivingRoutes(List<DrivingRoute> routes);

        void onDrivingRoutesError(com.yandex.runtime.Error error);
    }

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
