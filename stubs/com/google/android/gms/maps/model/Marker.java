// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps.model;

/** A marker on the map, made by GoogleMap.addMarker. */
public final class Marker {
    private LatLng position;
    private String title;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    /** A marker needs a position: null is refused, as by the library. */
    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        // Only flags it; the library also takes it off the map.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
