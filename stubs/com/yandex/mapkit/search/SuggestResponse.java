// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

import java.util.ArrayList;
import java.util.List;

/** The suggestions for a typed text. */
public class SuggestResponse {
    private final List<SuggestItem> items;

    public SuggestResponse(List<SuggestItem> items) {
        this.items = new ArrayList<>(items);
    }

    public List<SuggestItem> getItems() {
        return items;
    }
}
