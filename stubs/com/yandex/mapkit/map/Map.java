// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;

/**
 * The map shown in a MapWindow. It keeps the camera, the night-mode flag and the root collection
 * of map objects; it draws nothing.
 */
public class Map {

    /** Told when an animated camera move ends; finished is false when it was interrupted. */
    public interface CameraCallback {
        void onMoveFinished(boolean finished);
    }

    private final MapWindow window;
    private final MapObjectCollection mapObjects = new MapObjectCollection(null);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new Point(0.0, 0.0), 1.0f, 0.0f, 0.0f);
    private boolean nightModeEnabled;
    private MapLoadedListener mapLoadedListener;
    private final long createdAt = SystemClock.uptimeMillis();
    private boolean loaded;

    Map(MapWindow window) {
        this.window = window;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void move(CameraPosition position) {
        cameraPosition = position;
    }

    /**
     * Moves the camera at once (the stand-in does not animate) and then tells the callback, if any,
     * that the move finished.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        // The callback runs before move returns and always gets true, while MapKit calls it once
        // the animation has ended, with false if the move was interrupted.
        cameraPosition = position;
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    /**
     * The camera that shows the whole geometry in the window, facing north without tilt: centred on
     * its box, at the largest zoom (at most 19) at which the box fits.
     */
    public CameraPosition cameraPosition(Geometry geometry) {
        Point point = geometry.getPoint();
        if (point != null) {
            return new CameraPosition(point, 17.0f, 0.0f, 0.0f);
        }
        BoundingBox box = geometry.getBoundingBox();
        double x1 = MapWindow.mercatorX(box.getSouthWest().getLongitude());
        double x2 = MapWindow.mercatorX(box.getNorthEast().getLongitude());
        double y1 = MapWindow.mercatorY(box.getNorthEast().getLatitude());
        double y2 = MapWindow.mercatorY(box.getSouthWest().getLatitude());
        Point center = new Point(MapWindow.latitudeOf((y1 + y2) / 2.0), (box.getSouthWest().getLongitude() + box.getNorthEast().getLongitude()) / 2.0);
        double spanX = Math.abs(x2 - x1);
        double spanY = Math.abs(y2 - y1);
        int width = window.width();
        int height = window.height();
        float zoom = 19.0f;
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            double size0 = window.worldSize(0.0f);
            double fit = Math.min(spanX > 0 ? width / (spanX * size0) : Double.MAX_VALUE,
                    spanY > 0 ? height / (spanY * size0) : Double.MAX_VALUE);
            zoom = (float) Math.max(0.0, Math.min(19.0, Math.log(fit) / Math.log(2.0)));
        }
        return new CameraPosition(center, zoom, 0.0f, 0.0f);
    }

    /** The corners of what the window shows for the current camera. */
    public VisibleRegion getVisibleRegion() {
        int w = window.width();
        int h = window.height();
        Point target = cameraPosition.getTarget();
        Point topLeft = window.screenToWorld(new com.yandex.mapkit.ScreenPoint(0, 0));
        Point topRight = window.screenToWorld(new com.yandex.mapkit.ScreenPoint(w, 0));
        Point bottomLeft = window.screenToWorld(new com.yandex.mapkit.ScreenPoint(0, h));
        Point bottomRight = window.screenToWorld(new com.yandex.mapkit.ScreenPoint(w, h));
        return new VisibleRegion(topLeft != null ? topLeft : target, topRight != null ? topRight : target,
                bottomLeft != null ? bottomLeft : target, bottomRight != null ? bottomRight : target);
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    /** When the map has already loaded, the listener is told so on the main thread. */
    public void setMapLoadedListener(MapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            postLoaded();
        }
    }

    /** Called by the map view when it starts: the map counts as loaded from then on. */
    public void onViewStarted() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        final MapLoadedListener listener = mapLoadedListener;
        if (listener == null) return;
        final MapLoadStatistics statistics = new MapLoadStatistics(SystemClock.uptimeMillis() - createdAt);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener == listener) {
                    listener.onMapLoaded(statistics);
                }
            }
        });
    }
}
