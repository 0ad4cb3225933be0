// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import android.graphics.PointF;

/** How a placemark icon is drawn; the setters return this style for chaining. */
public class IconStyle {
    private RotationType rotationType;
    private PointF anchor;
    private Boolean flat;

    public IconStyle setRotationType(RotationType rotationType) {
        this.rotationType = rotationType;
        return this;
    }

    /** The icon point (fractions of its width and height) placed on the geometry. */
    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    /** True lays the icon flat on the map plane. */
    public IconStyle setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    public RotationType getRotationType() {
        return rotationType;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public Boolean getFlat() {
        return flat;
    }
}
