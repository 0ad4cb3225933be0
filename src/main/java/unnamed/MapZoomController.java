/*
 * Controller that moves and zooms an osmdroid MapView using ValueAnimators. Calls arriving while
 * the view's Q flag is false are stored as RenderParams in the pending actions list instead of
 * running. Otherwise animateTo animates from the current center, zoom and orientation toward a
 * target, jumpTo sets the expected center directly, and zoomToLevel clamps the level and animates
 * the zoom. Each started animator is kept in zoomAnimator, and one MapAnimationListener serves as
 * both its lifecycle and update listener.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.Iterator;
import java.util.LinkedList;

import org.osmdroid.views.MapView;

public final class MapZoomController implements MapController {
  public final MapView mapView;
  public final SchemaMigrator pendingActions;
  public ValueAnimator zoomAnimator;

  public MapZoomController(MapView mapView) {
    this.mapView = mapView;
    this.pendingActions = new SchemaMigrator(this);
    // When Q is false the controller adds itself to the view's P collection.
    if (!mapView.Q && !mapView.Q) {
      mapView.P.add(this);
    }
  }

  public final void animateTo(GeoPoint geoPoint, Double d, Long l) {
    MapView mapView = this.mapView;
    // Queued as RenderParams kind 3 carrying point, zoom and duration; jumpTo queues kind 4 with
    // only the point.
    if (!mapView.Q) {
      ((LinkedList) this.pendingActions.actions).add(new RenderParams(3, null, geoPoint, d, l));
      return;
    }
    GeoCoordinate center = mapView.getProjection().q;
    // Latitude, longitude and altitude of the current center are copied into a fresh coordinate
    // used as the animation start.
    GeoCoordinate geoPoint4 = new GeoCoordinate();
    geoPoint4.latitude = center.latitude;
    geoPoint4.longitude = center.longitude;
    geoPoint4.altitude = center.altitude;
    Double valueOf = Double.valueOf(mapView.getZoomLevelDouble());
    Float valueOf2 = Float.valueOf(mapView.getMapOrientation());
    MapAnimationListener mapAnimationListener =
        new MapAnimationListener(this, valueOf, d, geoPoint4, geoPoint, valueOf2);
    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
    ofFloat.addListener(mapAnimationListener);
    ofFloat.addUpdateListener(mapAnimationListener);
    // A null duration falls back to the configured animationDuration.
    if (l == null) {
      ofFloat.setDuration(AppConfig.getInstance().animationDuration);
    } else {
      ofFloat.setDuration(l.longValue());
    }
    ValueAnimator valueAnimator = this.zoomAnimator;
    // A previously stored animator is passed to the new listener's onAnimationCancel before the
    // new one replaces it.
    if (valueAnimator != null) {
      mapAnimationListener.onAnimationCancel(valueAnimator);
    }
    // A null interpolator makes the animator use linear interpolation.
    ofFloat.setInterpolator(null);
    this.zoomAnimator = ofFloat;
    ofFloat.start();
  }

  public final void jumpTo(GeoPoint geoPoint) {
    MapView mapView = this.mapView;
    if (!mapView.Q) {
      ((LinkedList) this.pendingActions.actions).add(new RenderParams(4, null, geoPoint));
      return;
    }
    mapView.setExpectedCenter(geoPoint);
  }

  public final boolean zoomToLevel(double d, int i, int i2) {
    MapView mapView = this.mapView;
    // Clamp the target into the view's range, e.g. a request of 21 with a maximum of 19 becomes
    // 19.
    if (d > ((double) mapView.getMaxZoomLevel())) {
      d = (double) mapView.getMaxZoomLevel();
    }
    if (d < ((double) mapView.getMinZoomLevel())) {
      d = (double) mapView.getMinZoomLevel();
    }
    double zoomLevelDouble = mapView.getZoomLevelDouble();
    // Zoom only when the target differs from the current level and l has not reached the limit in
    // that direction; an equal target returns false.
    if ((d < zoomLevelDouble && mapView.l > mapView.getMinZoomLevel())
        || (d > zoomLevelDouble && mapView.l < mapView.getMaxZoomLevel())) {
      // getAndSet(true) lets only the first caller proceed while t is set; later calls return
      // false without animating.
      if (mapView.t.getAndSet(true)) {
        return false;
      }
      // Any element in W leads to an exception built from the iterator, so zooming continues only
      // when W is empty.
      Iterator it = mapView.W.iterator();
      if (it.hasNext()) {
        throw ColorPrefsHelper.createException(it);
      }
      mapView.e(i, i2);
      mapView.a0 = mapView.getZoomLevelDouble();
      // Scale factor 2^(target minus current): going from 10 to 12 gives 4, and from 12 to 11
      // gives 0.5.
      double pow = Math.pow(2.0d, d - zoomLevelDouble);
      MapAnimationListener mapAnimationListener =
          new MapAnimationListener(this, zoomLevelDouble, d, null, null, null);
      ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
      ofFloat.addListener(mapAnimationListener);
      ofFloat.addUpdateListener(mapAnimationListener);
      // Unlike animateTo, this duration always comes from zoomDuration.
      ofFloat.setDuration(AppConfig.getInstance().zoomDuration);
      ofFloat.setInterpolator(null);
      this.zoomAnimator = ofFloat;
      ofFloat.start();
      return true;
    }
    return false;
  }
}
