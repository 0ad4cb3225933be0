/*
 * Main-thread step of the map search: it either reports a failed search or empties the previous
 * results before the new ones are added.
 */
package unnamed;

import android.widget.Toast;

import com.talvotro.motorcar.Navigation.PhotonSearchCallback;
import com.talvotro.motorcar.free.R;

/**
 * Runs on the main thread for a Photon search of the OSM map widget. Kind 0: no answer came (no
 * connection, timeout), which is shown. Kind 1: an answer came, so the suggestions of the previous
 * search go; the answer's own places, if any, are put in after this.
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
        // Nothing is done once the fragment has lost its host activity or its search adapter.
        if (fragment.hostActivity == null || fragment.searchAdapter == null) return;
        if (kind == 0) {
            Toast.makeText(fragment.hostActivity, R.string.map_search_failed, Toast.LENGTH_SHORT).show();
        } else {
            fragment.searchAdapter.clear();
            // routeWaypoints is cleared together with the adapter's rows, and notifyDataSetChanged
            // shows the list empty until new places are added.
            fragment.routeWaypoints.clear();
            fragment.searchAdapter.notifyDataSetChanged();
        }
    }
}
