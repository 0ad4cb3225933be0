/*
 * Turns Yandex MapKit location updates into Android Location objects with provider "yandex" and
 * feeds them to the app's service as GPS fixes.
 */
package unnamed;

import com.talvotro.motorcar.MyService;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.location.LocationListener;
import com.yandex.mapkit.location.LocationStatus;

public final class YandexLocationListener implements LocationListener {
    public final GeocoderClient client;

    public YandexLocationListener(GeocoderClient geocoderClient) {
        this.client = geocoderClient;
    }

    @Override
    public final void onLocationStatusUpdated(LocationStatus locationStatus) {
        LocationStatus locationStatus2 = LocationStatus.NOT_AVAILABLE;
    }

    @Override
    public final void onLocationUpdated(Location location) {
        // Latitude, longitude and time are always set. Accuracy, speed, heading (as bearing) and
        // altitude are copied only when Yandex supplies them, so a missing one keeps the Android
        // default.
        android.location.Location location2 = new android.location.Location("yandex");
        location2.setLatitude(location.getPosition().getLatitude());
        location2.setLongitude(location.getPosition().getLongitude());
        if (location.getAccuracy() != null) {
            location2.setAccuracy(location.getAccuracy().floatValue());
        }
        if (location.getSpeed() != null) {
            location2.setSpeed(location.getSpeed().floatValue());
        }
        if (location.getHeading() != null) {
            location2.setBearing(location.getHeading().floatValue());
        }
        if (location.getAltitude() != null) {
            location2.setAltitude(location.getAltitude());
        }
        location2.setTime(location.getAbsoluteTimestamp());
        ((MyService) this.client.service).onGpsLocation(location2);
    }
}
