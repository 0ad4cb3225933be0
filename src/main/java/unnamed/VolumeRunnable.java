/*
 * Passes -1 to showVolume, the value that hides the label. If the fragment has no activity by the
 * time this runs, nothing happens.
 */
package unnamed;

import com.talvotro.motorcar.Speed_Activity;

/**
 * Posted 2 seconds after a volume button of the player widget (kind 0 down, 1 up): the volume
 * label on the desktop is hidden again.
 */
public final class VolumeRunnable implements Runnable {
    public final PlayerWidgetFragment fragment;
    public final int kind;

    public VolumeRunnable(PlayerWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        Speed_Activity activity = fragment.activity;
        if (activity != null) {
            activity.showVolume(-1);
        }
    }
}
