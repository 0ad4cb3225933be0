/*
 * Redraws mapView when a message with code 0 arrives; other codes, and a null mapView, are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.osmdroid.views.MapView;

public final class InvalidateHandler extends Handler {
    public MapView mapView;

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (mapView != null) {
                mapView.invalidate();
            }
        }
    }
}
