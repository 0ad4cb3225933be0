// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps.model;

/** A semicircle cap centred on the line's end. */
public final class RoundCap extends Cap {
    public RoundCap() {
        super(2);
    }
}
