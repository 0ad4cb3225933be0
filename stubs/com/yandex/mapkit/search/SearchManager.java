// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches by text. The stand-in has no address data: text that reads as coordinates
 * ("55.75, 37.62") finds the point there; any other text finds nothing. The answer comes on the
 * main thread unless the session was cancelled.
 */
public class SearchManager {
    private static final Pattern COORDINATES =
            Pattern.compile("\\s*(-?\\d{1,2}(?:\\.\\d+)?)\\s*[,;\\s]\\s*(-?\\d{1,3}(?:\\.\\d+)?)\\s*");

    private final SearchManagerType type;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SearchManager(SearchManagerType type) {
        this.type = type;
    }

    public SuggestSession createSuggestSession() {
        return new SuggestSession();
    }

    /**
     * The geometry and options are ignored and onSearchError is never called. In MapKit the
     * geometry sets the area to search and network or server failures reach onSearchError.
     */
    public Session submit(String text, Geometry geometry, SearchOptions options, final Session.SearchListener listener) {
        final Session session = new Session();
        List<GeoObjectCollection.Item> found = new ArrayList<>();
        Point point = text == null ? null : parseCoordinates(text);
        if (point != null) {
            String label = formatCoordinates(point);
            found.add(new GeoObjectCollection.Item(new GeoObject(label, label,
                    Collections.singletonList(Geometry.fromPoint(point)))));
        }
        final Response response = new Response(new GeoObjectCollection(found));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!session.isCancelled()) {
                    listener.onSearchResponse(response);
                }
            }
        });
        return session;
    }

    /** The point written in the text as "latitude, longitude", or null when it is not that. */
    static Point parseCoordinates(String text) {
        Matcher m = COORDINATES.matcher(text);
        if (!m.matches()) return null;
        double latitude = Double.parseDouble(m.group(1));
        double longitude = Double.parseDouble(m.group(2));
        if (Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0) return null;
        return new Point(latitude, longitude);
    }

    static String formatCoordinates(Point point) {
        return String.format(Locale.US, "%.6f, %.6f", point.getLatitude(), point.getLongitude());
    }
}
