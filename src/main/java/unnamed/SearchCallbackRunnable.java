package unnamed;

import android.widget.Toast;

import com.talvotro.motorcar.Navigation.PhotonSearchCallback;
import com.talvotro.motorcar.free.R;

/**
 * Runs on the main thread for a Photon search of the OSM map widget. Kind 0: no answer came (no
 * connection, timeout); the first such failure in a row is shown. Kind 1: an answer came, so the
 * failure count starts again.
 */
public final class SearchCallbackRunnable implements Runnable {
    public final PhotonSearchCallback callback;
    public final int kind;

    public SearchCallbackRunnable(PhotonSearchCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        RouteMapFragment fragment = callback.fragment;
        if (kind == 0) {
            if (fragment.retryCount == 0 && fragment.hostActivity != null) {
                Toast.makeText(fragment.hostActivity, R.string.map_search_failed, Toast.LENGTH_SHORT).show();
            }
            fragment.retryCount++;
        } else {
            fragment.retryCount = 0;
        }
    }
}
