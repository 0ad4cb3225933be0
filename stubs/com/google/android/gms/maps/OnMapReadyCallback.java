// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

/** Told once the map behind a map view can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
