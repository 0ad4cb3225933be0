/*
 * Handles taps on the route search results. The tapped position picks a waypoint from the
 * fragment's routeWaypoints; when a current position is known, it asks for a route from there to
 * that waypoint, puts the tapped label in the search field and closes the search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talvotro.motorcar.MyService;

import java.util.ArrayList;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final RouteMapFragment fragment;

    public ItemClickHandler(RouteMapFragment routeMapFragment) {
        this.fragment = routeMapFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        RouteMapFragment routeMapFragment = this.fragment;
        ArrayList list = routeMapFragment.routeWaypoints;
        // A position outside routeWaypoints only closes the search.
        if (i < 0 || i >= list.size()) {
            routeMapFragment.hideSearch();
            return;
        }
        LatLngHolder latLngHolder = (LatLngHolder) list.get(i);
        // A latitude or longitude of exactly 0.0 counts as no fix yet; the tap is then ignored and
        // the search stays open.
        if (!(MyService.currentLatitude == 0.0d || MyService.currentLongitude == 0.0d)) {
            routeMapFragment.requestRoute(new LatLngHolder(MyService.currentLatitude, MyService.currentLongitude), latLngHolder);
            routeMapFragment.searchField.setText((CharSequence) routeMapFragment.searchAdapter.getItem(i));
            routeMapFragment.hideSearch();
        }
    }
}
