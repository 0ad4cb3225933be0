/*
 * Counts the satellites used in the current fix on each status update and pushes that count to the
 * satellite widget.
 */
package unnamed;

import android.location.GnssStatus;

/**
 * Satellite status from API 24 on. Kind 1 feeds the satellite widget (BoundaryWidgetFragment):
 * the number of satellites used in the current fix.
 */
public final class GnssCallback extends GnssStatus.Callback {
    public final int kind;
    public final BoundaryWidgetFragment fragment;

    public GnssCallback(int kind, BoundaryWidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        // Updates that arrive while the widget is not in front are dropped; the next status after
        // it resumes refreshes the count.
        if (!fragment.resumed) return;
        int used = 0;
        // Counts over every reported satellite: 12 visible with 7 of them in the fix gives 7.
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) used++;
        }
        // The same count is passed as both arguments.
        fragment.updateIndicators(used, used);
    }

    @Override
    public final void onStopped() {
        // GPS is off: no satellite is used.
        if (fragment.resumed) fragment.updateIndicators(0, 0);
    }
}
