// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

/** COMBINED: online search with an offline fallback. */
public enum SearchManagerType {
    COMBINED
}
