/*
 * Handles a Photon search result and hands all work to the host activity's UI thread via
 * runOnUiThread. A failure posts SearchCallbackRunnable code 0. Every response first posts code 1.
 * A successful, non-empty body then becomes two index-aligned lists, display labels and
 * coordinates, posted together through BackgroundTask2 with code 19.
 */
package com.talvotro.motorcar.Navigation;

import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask2;
import unnamed.Call;
import unnamed.Callback;
import unnamed.ColorPrefsHelper;
import unnamed.LatLngHolder;
import unnamed.MessageBuilder;
import unnamed.Response2;
import unnamed.RouteMapFragment;
import unnamed.SearchCallbackRunnable;

public final class PhotonSearchCallback implements Callback {
    public final RouteMapFragment fragment;

    public PhotonSearchCallback(RouteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        fragment.hostActivity.runOnUiThread(new SearchCallbackRunnable(this, 0));
    }

    @Override
    public final void onResponse(Call call, Response2 response) {
        // Posted before the success check, so it runs for every response, including HTTP errors
        // and empty bodies.
        fragment.hostActivity.runOnUiThread(new SearchCallbackRunnable(this, 1));

        if (response.raw.isSuccessful()) {
            PhotonResponse body = (PhotonResponse) response.body;
            if (body != null) {
                List<PhotonResponse.Feature> features = body.features;
                if (features != null && !features.isEmpty()) {
                    ArrayList<String> list = new ArrayList<>(); // Инициализация списка подписей
                    ArrayList<LatLngHolder> coordinates = new ArrayList<>(); // Инициализация списка координат
                    for (PhotonResponse.Feature feature : features) { // Обработка данных и заполнение списков
                        String loc = "";
                        if (feature.properties != null) {
                            // A name made only of spaces counts as missing and falls back to
                            // street plus housenumber; a housenumber without a street is ignored.
                            if (feature.properties.name != null && !feature.properties.name.trim().isEmpty()) {
                                loc = feature.properties.name;
                            } else {
                                if (feature.properties.street != null) {
                                    loc = feature.properties.street;
                                    if (feature.properties.housenumber != null) {
                                        loc = MessageBuilder.startWith(loc, " ").append(feature.properties.housenumber).toString();
                                    }
                                }
                            }
                            // The city is appended after a comma when a label already exists, or
                            // stands alone otherwise.
                            if (feature.properties.city != null && !feature.properties.city.trim().isEmpty()) {
                                if (!loc.isEmpty()) loc = loc + ", ";
                                loc = ColorPrefsHelper.startWith(loc).append(feature.properties.city).toString();
                            }
                        }
                        // Example: a feature whose properties are all null ends with an empty
                        // label and gets the map_adress2 string.
                        if (loc.trim().isEmpty()) {
                            loc = fragment.getString(R.string.map_adress2);
                        }
                        // Passes coordinates[1] (latitude) first and coordinates[0] (longitude)
                        // second; each feature needs a non-null geometry with at least two
                        // coordinates or this line throws.
                        LatLngHolder geoPoint = new LatLngHolder(feature.geometry.coordinates[1], feature.geometry.coordinates[0]);
                        list.add(loc);
                        coordinates.add(geoPoint);
                    }
                    // Reached only when at least one feature exists; list.get(i) labels
                    // coordinates.get(i).
                    fragment.hostActivity.runOnUiThread(new BackgroundTask2(this, coordinates, list, 19));
                }
            }
        }
    }
}
