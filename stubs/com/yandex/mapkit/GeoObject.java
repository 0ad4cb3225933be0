// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

import com.yandex.mapkit.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

/** A found object: its name, a description line and its geometries. */
public class GeoObject {
    /**
     * Only a name, a description and geometries are kept here, while MapKit's GeoObject also has a
     * bounding box and metadata.
     */
    private final String name;
    private final String descriptionText;
    private final List<Geometry> geometry;

    public GeoObject(String name, String descriptionText, List<Geometry> geometry) {
        this.name = name;
        this.descriptionText = descriptionText;
        this.geometry = new ArrayList<>(geometry);
    }

    public String getName() {
        return name;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<Geometry> getGeometry() {
        return geometry;
    }
}
