// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps.model;

/** How a polyline's end is drawn; the type is the library's (0 butt, 1 square, 2 round, 3 custom). */
public class Cap {
    public final int type;

    protected Cap(int type) {
        this.type = type;
    }
}
