// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;

/**
 * The map's window on a view: its size in pixels and the conversion between screen and world
 * points for the map's camera, in Web Mercator with 256 dp tiles (tilt is not taken into account).
 */
public class MapWindow {
    private final View view;
    private final Map map;

    public MapWindow(View view) {
        this.view = view;
        this.map = new Map(this);
    }

    public Map getMap() {
        return map;
    }

    public int width() {
        return view.getWidth();
    }

    public int height() {
        return view.getHeight();
    }

    /** Size of the whole world in pixels at the given zoom. */
    double worldSize(float zoom) {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double rad = Math.toRadians(lat);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0;
    }

    static double latitudeOf(double mercatorY) {
        double n = Math.PI * (1.0 - 2.0 * mercatorY);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The world point under the given screen point, or null when it lies off the world's edge. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.getZoom());
        double dx = screenPoint.getX() - width() / 2.0;
        double dy = screenPoint.getY() - height() / 2.0;
        // The map is turned so that the azimuth points up the screen.
        double a = Math.toRadians(camera.getAzimuth());
        double wx = dx * Math.cos(a) - dy * Math.sin(a);
        double wy = dx * Math.sin(a) + dy * Math.cos(a);
        double x = mercatorX(camera.getTarget().getLongitude()) + wx / size;
        double y = mercatorY(camera.getTarget().getLatitude()) + wy / size;
        if (y < 0.0 || y > 1.0) return null;
        double longitude = x * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return new Point(latitudeOf(y), longitude);
    }

    /** The screen point of the given world point. */
    public ScreenPoint worldToScreen(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.getZoom());
        double wx = (mercatorX(point.getLongitude()) - mercatorX(camera.getTarget().getLongitude())) * size;
        double wy = (mercatorY(point.getLatitude()) - mercatorY(camera.getTarget().getLatitude())) * size;
        double a = Math.toRadians(camera.getAzimuth());
        double dx = wx * Math.cos(a) + wy * Math.sin(a);
        double dy = -wx * Math.sin(a) + wy * Math.cos(a);
        return new ScreenPoint((float) (dx + width() / 2.0), (float) (dy + height() / 2.0));
    }
}
