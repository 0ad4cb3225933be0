// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory: the camera position it leads to from a given one. */
public final class CameraUpdate {
    /** Target, zoom, tilt and bearing after the move; NaN (or a null target) keeps the old value. */
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    /** Where this move takes a camera that is now at from. */
    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(
                position.target != null ? position.target : from.target,
                Float.isNaN(position.zoom) ? from.zoom : position.zoom,
                Float.isNaN(position.tilt) ? from.tilt : position.tilt,
                Float.isNaN(position.bearing) ? from.bearing : position.bearing);
    }
}
