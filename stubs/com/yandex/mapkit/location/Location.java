// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.location;

import com.yandex.mapkit.geometry.Point;

/**
 * A location fix. Accuracy (m), altitude (m), speed (m/s) and heading (degrees) are null when the
 * source did not give them; the timestamp is in ms since the epoch.
 */
public class Location {
    private final Point position;
    private final Double accuracy;
    private final Double altitude;
    private final Double speed;
    private final Double heading;
    private final long absoluteTimestamp;

    public Location(Point position, Double accuracy, Double altitude, Double speed, Double heading, long absoluteTimestamp) {
        this.position = position;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.heading = heading;
        this.absoluteTimestamp = absoluteTimestamp;
    }

    public Point getPosition() {
        return position;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public Double getHeading() {
        return heading;
    }

    public long getAbsoluteTimestamp() {
        return absoluteTimestamp;
    }
}
