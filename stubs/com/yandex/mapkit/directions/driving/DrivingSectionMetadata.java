// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** A section's weight and its annotation. */
public class DrivingSectionMetadata {
    private final Weight weight;
    private final Annotation annotation;

    public DrivingSectionMetadata(Weight weight, Annotation annotation) {
        this.weight = weight;
        this.annotation = annotation;
    }

    public Weight getWeight() {
        return weight;
    }

    public Annotation getAnnotation() {
        return annotation;
    }
}
