/*
 * Points the map camera at the fragment's fields as they are when run() executes, not when the
 * task was made, so one task can be posted again and again.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Moves the Google map widget's camera to the car: the last fix (GoogleMapFragment.location), the
 * zoom for the speed and the heading (pendingValue), as GpsBroadcastReceiver left them.
 */
public final class MapFollowTask implements Runnable {
    public final GoogleMapFragment fragment;

    public MapFollowTask(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GoogleMapFragment fragment = this.fragment;
        // With no map yet, the run does nothing.
        if (fragment.googleMap == null) return;
        LatLng target = new LatLng(fragment.location.latitude, fragment.location.longitude);
        // CameraPosition takes target, zoom, tilt and bearing: tilt 0 keeps a flat top-down view,
        // and pendingValue is the bearing in degrees.
        CameraPosition position = new CameraPosition(target, (float) fragment.zoom, 0.0f, fragment.pendingValue);
        fragment.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }
}
