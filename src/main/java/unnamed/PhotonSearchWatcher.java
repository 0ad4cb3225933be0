/*
 * Place search with a delay for a map search field. Each text change pushes back a single delayed
 * run on the fragment's UI handler. run then sends the query through the fragment's Photon API and
 * hands the answer to a new PhotonSearchCallback. pendingCall holds the latest request, so
 * starting a newer one cancels it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.PhotonSearchCallback;
import com.talvotro.motorcar.Navigation.PhotonResponse;

/**
 * Searches places with Photon as the user types in the OSM map widget's search field: half a
 * second after the last keystroke, once the text reaches the field's completion threshold, the
 * text is sent (with the car's position, when known, to rank nearby places first) and the answer
 * goes to PhotonSearchCallback. A newer search cancels the one still under way.
 */
public final class PhotonSearchWatcher implements TextWatcher, Runnable {
    public final RouteMapFragment fragment;
    public Call<PhotonResponse> pendingCall;

    public PhotonSearchWatcher(RouteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing this runnable before posting it again keeps only one run queued, 500 ms after
        // the latest change. Typing five characters quickly sends one search, not five.
        fragment.uiHandler.removeCallbacks(this);
        fragment.uiHandler.postDelayed(this, 500L);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void run() {
        RouteMapFragment fragment = this.fragment;
        // Text set by picking a result (the search is closed by then) is not searched again.
        if (!fragment.searchActive || fragment.searchField == null || fragment.photonApi == null) return;
        String query = fragment.searchField.getText().toString().trim();
        // The length is checked after trimming, so "  a " with a threshold of 2 sends nothing,
        // because "a" has length 1.
        if (query.length() < fragment.searchField.getThreshold()) return;
        if (pendingCall != null) pendingCall.cancel();
        // A coordinate of exactly 0.0 counts as no known position, and then both location
        // arguments are sent as null.
        boolean located = MyService.currentLatitude != 0.0 && MyService.currentLongitude != 0.0;
        pendingCall = fragment.photonApi.search(query, 10,
                located ? MyService.currentLongitude : null, located ? MyService.currentLatitude : null);
        pendingCall.enqueue(new PhotonSearchCallback(fragment));
    }
}
