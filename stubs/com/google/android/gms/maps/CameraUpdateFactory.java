// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Builds camera moves for GoogleMap.moveCamera / animateCamera. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres on latLng at the given zoom; tilt and bearing stay. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom, Float.NaN, Float.NaN));
    }

    /** Centres on latLng; zoom, tilt and bearing stay. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(new CameraPosition(latLng, Float.NaN, Float.NaN, Float.NaN));
    }

    /** Moves the camera to exactly this position. */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    /**
     * Shows the whole box with padding px around it. The stand-in has no view size to fit a zoom
     * to, so it centres on the box and keeps the zoom.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding argument is never read, while the library shrinks the area the box must fit
        // into by it.
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), Float.NaN, Float.NaN, Float.NaN));
    }
}
