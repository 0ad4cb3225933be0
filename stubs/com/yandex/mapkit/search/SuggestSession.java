// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for typed text. The stand-in has no address data, so it suggests the text itself
 * (as written coordinates when it reads as "latitude, longitude"); blank text gets no suggestions.
 * The answer comes on the main thread; a later suggest(...) or reset() drops an earlier answer.
 */
public class SuggestSession {

    /** Told of the suggestions or of an error. */
    public interface SuggestListener {
        void onResponse(SuggestResponse response);

        void onError(com.yandex.runtime.Error error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int generation;

    SuggestSession() {
    }

    /**
     * The window and options are ignored, and onError is never called here, whereas the real
     * session ranks suggestions by the window and reports server or network failures through
     * onError.
     */
    public void suggest(String text, BoundingBox window, SuggestOptions options, final SuggestListener listener) {
        final int requestGeneration = ++generation;
        List<SuggestItem> items = new ArrayList<>();
        String query = text == null ? "" : text.trim();
        if (!query.isEmpty()) {
            Point point = SearchManager.parseCoordinates(query);
            String searchText = point != null ? SearchManager.formatCoordinates(point) : query;
            items.add(new SuggestItem(searchText, searchText));
        }
        final SuggestResponse response = new SuggestResponse(items);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestGeneration == generation) {
                    listener.onResponse(response);
                }
            }
        });
    }

    public void reset() {
        generation++;
    }
}
