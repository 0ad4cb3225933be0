/*
 * Receives map search results for NaviMapFragment and acts only on the first result. From that
 * result's first geometry point it places a pin through placePin and stores the point in the
 * navigation service's static destinationPoint. It then fills the address view, shows the bottom
 * panel, hides the suggestion list, clears focus from the search field and hides the keyboard. An
 * empty response or a null object changes nothing, and errors are only logged.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

public final class YandexSearchListener implements Session.SearchListener {

    public final NaviMapFragment fragment;

    public YandexSearchListener(NaviMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSearchResponse(Response response) {
        if (!response.getCollection().getChildren().isEmpty()) {
            GeoObjectCollection.Item item =
                    response.getCollection().getChildren().get(0);
            GeoObject geoObject = item.getObj();
            if (geoObject != null) {
                Point point =
                        ((Geometry) geoObject.getGeometry().get(0)).getPoint();
                fragment.placePin(point);
                navi_yandex_service.destinationPoint = point;

                String name = geoObject.getName();
                // A null or empty name falls back to the description text.
                String address =
                        name == null || (name != null && name.isEmpty()) ? geoObject.getDescriptionText() : name;
                fragment.addressView.setText(address);

                fragment.bottomPanel.setVisibility(View.VISIBLE);
                fragment.suggestList.setVisibility(View.GONE);
                fragment.searchEditText.clearFocus();
                fragment.hideKeyboard();
            }
        }
    }

    @Override
    public final void onSearchError(com.yandex.runtime.Error error) {
        Log.e("SEARCH", error.toString());
    }
}
