/*
 * Passes each altitude broadcast to its AltitudeFragment as one value in metres.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "BROADCAST_GPS_Update" for the altitude widget: its "altitude" extra, in metres. */
public final class AltitudeReceiver extends BroadcastReceiver {
    public final AltitudeFragment fragment;

    public AltitudeReceiver(AltitudeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without the extra are ignored rather than shown, since the default 0 would look
        // like a real sea-level reading.
        if (intent == null || !intent.hasExtra("altitude")) return;
        fragment.showAltitude(intent.getDoubleExtra("altitude", 0));
    }
}
