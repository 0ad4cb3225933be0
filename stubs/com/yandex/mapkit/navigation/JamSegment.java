// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.navigation;

/** The traffic on one segment of a route: the expected speed in metres per second. */
public class JamSegment {
    private final double speed;

    public JamSegment(double speed) {
        this.speed = speed;
    }

    public double getSpeed() {
        return speed;
    }
}
