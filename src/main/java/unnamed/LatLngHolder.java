/*
 * Holds the coordinates in two public fields and overrides GeoPoint's coordinate getters and
 * setters, E6 forms, copying, equality, hash, text and parcel writing to use those fields. The
 * values given to the superclass are set once in the constructor, and altitude stays in GeoPoint's
 * own state, read through getAltitude.
 */
package unnamed;

import android.os.Parcel;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * A position in degrees that code can change in place (point.latitude = ...), as the trip
 * tracker, the compass and track widgets and the map animations do with their current point. It
 * is an osmdroid GeoPoint, so it can go straight to osmdroid markers, lines and cameras; the two
 * public fields are what it holds, and GeoPoint's getters and setters read and write them.
 */
public class LatLngHolder extends GeoPoint {
    public double latitude;
    public double longitude;

    public LatLngHolder(double latitude, double longitude) {
        super(latitude, longitude);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A point at 0, 0, to be filled in. */
    public LatLngHolder() {
        this(0.0, 0.0);
    }

    /** A copy of any osmdroid point, e.g. one a map projection returns for a touch. */
    public LatLngHolder(IGeoPoint point) {
        this(point.getLatitude(), point.getLongitude());
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setCoords(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getLatitudeE6() {
        // Truncates toward zero, e.g. 55.7558421 gives 55755842 and -0.0000009 gives 0.
        return (int) (latitude * 1E6);
    }

    @Override
    public int getLongitudeE6() {
        return (int) (longitude * 1E6);
    }

    @Override
    public LatLngHolder clone() {
        LatLngHolder copy = new LatLngHolder(latitude, longitude);
        // Altitude is copied separately, since the constructor takes only latitude and longitude.
        copy.setAltitude(getAltitude());
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        // Any GeoPoint can match, compared through its getters with exact double equality, so a
        // plain GeoPoint with the same three values is equal.
        if (!(other instanceof GeoPoint)) return false;
        GeoPoint point = (GeoPoint) other;
        return point.getLatitude() == latitude && point.getLongitude() == longitude
                && point.getAltitude() == getAltitude();
    }

    @Override
    public int hashCode() {
        // Uses the same truncated E6 forms, so equal points hash alike; e.g. 1.0 and 2.0 with
        // altitude 0 give (1000000 * 17 + 2000000) * 37 = 703000000.
        return ((int) (latitude * 1E6) * 17 + (int) (longitude * 1E6)) * 37 + (int) getAltitude();
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + "," + getAltitude();
    }

    /** Parcelled as a plain GeoPoint of the current position. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeDouble(getAltitude());
    }
}
