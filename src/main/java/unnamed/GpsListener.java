/*
 * Counts the satellites used in the fix through the older GpsStatus API on each status event and
 * pushes the count to the satellite widget.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Satellite status below API 24. Kind 1 feeds the satellite widget (BoundaryWidgetFragment): the
 * number of satellites used in the current fix.
 */
public final class GpsListener implements GpsStatus.Listener {
    public final int kind;
    public final BoundaryWidgetFragment fragment;

    public GpsListener(int kind, BoundaryWidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        // Skipped while the widget is not in front or has no LocationManager.
        if (!fragment.resumed || fragment.locationManager == null) return;
        if (event == GpsStatus.GPS_EVENT_STOPPED) {
            // Stopped GPS is shown as zero satellites.
            fragment.updateIndicators(0, 0);
            return;
        }
        // Other events, such as started or first fix, are ignored.
        if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) return;
        GpsStatus status;
        try {
            // getGpsStatus can throw SecurityException without location permission; the event is
            // then dropped.
            status = fragment.locationManager.getGpsStatus(null);
        } catch (SecurityException e) {
            return;
        }
        if (status == null) return;
        int used = 0;
        for (GpsSatellite satellite : status.getSatellites()) {
            if (satellite.usedInFix()) used++;
        }
        // The same count goes to both arguments, as in the GnssStatus path.
        fragment.updateIndicators(used, used);
    }
}
