// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.search;

/** Suggest settings; the stand-in has none to set. */
public class SuggestOptions {
}
