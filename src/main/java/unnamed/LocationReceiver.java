/*
 * Handles broadcasts for a RouteMapFragment in one of two modes fixed at construction. Mode 0
 * reads a location fix from the intent extras and adapts the owner's zoom to the speed. It then
 * animates the map centre and rotation and updates the position overlay. On every fifth such
 * update it checks the active route: it ends the route near the finish marker, tracks the nearest
 * route segment in retryCount, and requests a new route when off course. Any other mode reapplies
 * the map style. All state lives in fields of the owner fragment, which this receiver reads and
 * writes directly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talvotro.motorcar.MyMethods;

import java.util.ArrayList;

import org.osmdroid.views.overlay.Marker;

public final class LocationReceiver extends BroadcastReceiver {
    public final RouteMapFragment owner;
    public final int mode;

    public LocationReceiver(RouteMapFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                RouteMapFragment owner = this.owner;
                if (intent != null) {
                    // Fixes are dropped while MyMethods.isActive is true or before the owner has a
                    // mapView.
                    if (!MyMethods.isActive && owner.mapView != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Missing extras fall back to 0 for position, bearing and speed and to 15
                        // for accuracy, so an intent without coordinates centres the map on 0,0.
                        double lat = intent.getDoubleExtra("Lat", 0.0);
                        double lon = intent.getDoubleExtra("Lon", 0.0);
                        owner.mapBearing = intent.getFloatExtra("corner_this", 0F);
                        double speedMs = intent.getDoubleExtra("SpeedMS", 0.0);
                        float accuracy = intent.getFloatExtra("accuracy", 15F);
                        // Zoom out step by step as the speed rises
                        if (speedMs > 1.0) {
                            // Each tier lowers zoom by 0.5 per fix down to its floor: above 28 m/s
                            // to 14, above 17 to 15, above 10 to 16, above 4 to 17, above 1 to 18.
                            // For example, at 12 m/s starting from zoom 18, successive fixes give
                            // 17.5, 17, 16.5, 16 and then stay at 16.
                            if (speedMs > 4.0) {
                                if (speedMs > 10.0) {
                                    if (speedMs > 17.0) {
                                        if (speedMs > 28.0) {
                                            if (owner.defaultZoom > 14.0) {
                                                owner.defaultZoom -= 0.5;
                                            }
                                            // Above 4 m/s, lastUpdateTime is refreshed on every
                                            // fix whether or not the zoom changed; in the 1–4 m/s
                                            // tier only an actual step down refreshes it.
                                            owner.lastUpdateTime = currentTimeMillis;
                                        } else if (owner.defaultZoom > 15.0) {
                                            owner.defaultZoom -= 0.5;
                                        }
                                        owner.lastUpdateTime = currentTimeMillis;
                                    } else if (owner.defaultZoom > 16.0) {
                                        owner.defaultZoom -= 0.5;
                                    }
                                    owner.lastUpdateTime = currentTimeMillis;
                                } else if (owner.defaultZoom > 17.0) {
                                    owner.defaultZoom -= 0.5;
                                }
                                owner.lastUpdateTime = currentTimeMillis;
                            } else if (owner.defaultZoom > 18.0) {
                                owner.defaultZoom -= 0.5;
                                owner.lastUpdateTime = currentTimeMillis;
                            }
                            // Zoom climbs back by 0.5 only when lastUpdateTime is more than 5 s
                            // old, which, given the refreshes above, happens in the 1–4 m/s tier.
                            // From zoom 16, each later fix adds 0.5 until zoom passes 18; the next
                            // fix then steps it back to 18 and refreshes the timestamp.
                            if (currentTimeMillis - owner.lastUpdateTime > 5000L)
                                owner.defaultZoom += 0.5;
                        } else {
                            // At or below 1 m/s the zoom snaps straight to 18.
                            owner.defaultZoom = 18.0;
                        }
                        // The camera, overlay and route checks run only once more than 6 s of
                        // uptime have passed since MiscUtils.lastTimestamp; otherwise the fix
                        // changes only the zoom value and mapBearing.
                        if (MiscUtils.lastTimestamp + 6000L < SystemClock.uptimeMillis()) {
                            LatLngHolder point = new LatLngHolder(lat, lon);
                            // Recentres on the fix at the adjusted zoom over 1 s.
                            owner.mapController.animateTo(point, owner.defaultZoom, 1000L);
                            float mapOrientation = owner.mapView.getMapOrientation();
                            // The target orientation is the negated bearing, and the delta is
                            // wrapped into [-180, 180] so the map turns the short way. Orientation
                            // 350 with bearing 20 gives -370, wrapped to -10, ending at 340
                            // instead of sweeping round to -20.
                            float delta = -owner.mapBearing - mapOrientation;
                            if (delta > 180.0f) delta -= 360.0f;
                            if (delta < -180.0f) delta += 360.0f;
                            float finalBearing = mapOrientation + delta;
                            // A still-running rotation is cancelled first so only one animator
                            // drives the map orientation.
                            if (owner.zoomAnimator != null && owner.zoomAnimator.isRunning()) {
                                owner.zoomAnimator.cancel();
                            }
                            owner.zoomAnimator = ValueAnimator.ofFloat(mapOrientation, finalBearing);
                            owner.zoomAnimator.setDuration(1000L);
                            owner.zoomAnimator.setInterpolator(new DecelerateInterpolator());
                            owner.zoomAnimator.addUpdateListener(new AnimationListener(3, this));
                            owner.zoomAnimator.start();
                            // The direction arrow shows only above 1 m/s, and each overlay change
                            // is followed by a map redraw.
                            boolean isMoving = speedMs > 1.0;
                            owner.locationOverlay.showArrow = isMoving;
                            owner.locationOverlay.owner.mapView.invalidate();
                            owner.locationOverlay.bearing = owner.mapBearing;
                            owner.locationOverlay.owner.mapView.invalidate();
                            // The accuracy circle is never drawn with a radius below 3.
                            owner.locationOverlay.radius = Math.max(accuracy, 3f);
                            owner.locationOverlay.owner.mapView.invalidate();
                            // stateCode counts camera updates so the route checks below run on
                            // every fifth one; it resets to 0 even when no route is loaded.
                            owner.stateCode++;
                            if (owner.stateCode >= 5) {
                                owner.stateCode = 0;
                                // Route checks need both routeData and at least one pending route
                                // point.
                                if (owner.routeData != null && owner.pendingRoutePoints != null && !owner.pendingRoutePoints.isEmpty()) {
                                    LatLngHolder newPoint = new LatLngHolder(lat, lon);
                                    ArrayList pendingRoutePoints = owner.pendingRoutePoints;
                                    if (pendingRoutePoints != null && !pendingRoutePoints.isEmpty()) {
                                        Marker finishMarker = owner.finishMarker;
                                        if (finishMarker != null) {
                                            LatLngHolder finishLocation = new LatLngHolder(finishMarker.getPosition());
                                            // About 111 km per degree of latitude
                                            double metersPerDegree = Math.cos(Math.toRadians((newPoint.latitude + finishLocation.latitude) / 2.0)) * 111000.0;
                                            double deltaX = (finishLocation.longitude - newPoint.longitude) * metersPerDegree;
                                            double deltaY = (finishLocation.latitude - newPoint.latitude) * 111000.0;
                                            double distanceToFinishLine = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
                                            // Within 50 m of the finish marker the route is torn
                                            // down. Overlays, points, markers and saved endpoints
                                            // are dropped, the stop button is hidden, and
                                            // OwnerRunnable mode 7 is posted to the UI thread; the
                                            // return skips the off-route checks.
                                            if (distanceToFinishLine < 50.0) {
                                                owner.clearRoute();
                                                owner.pendingRoutePoints.clear();
                                                owner.routeData = null;
                                                owner.savedStartPoint = null;
                                                owner.savedFinishPoint = null;
                                                owner.startMarker = null;
                                                owner.finishMarker = null;
                                                owner.stopRouteButton.setVisibility(View.GONE);
                                                owner.hostActivity.runOnUiThread(new OwnerRunnable(owner, 7));
                                                return;
                                            }
                                        }
                                    }

                                    double distanceToExistingRoute;
                                    ArrayList routePts = owner.pendingRoutePoints;
                                    Log.i("distanceToRteFast", "distanceToRouteFast");
                                    int routeSize = routePts.size();
                                    double bestDistance;
                                    if (routeSize < 2) {
                                        // Fewer than two points form no segment, so the distance
                                        // stays at MAX_VALUE and counts as off route.
                                        bestDistance = Double.MAX_VALUE;
                                    } else {
                                        // Search near the last matched segment first
                                        int regionStart = Math.max(0, owner.retryCount - 2);
                                        int regionEnd = Math.min(routeSize - 2, owner.retryCount + 2);
                                        int segmentIndex = regionStart;
                                        bestDistance = Double.MAX_VALUE;
                                        while (segmentIndex <= regionEnd) {
                                            double distance = RouteMapFragment.distanceToSegment(newPoint, (LatLngHolder) routePts.get(segmentIndex), (LatLngHolder) routePts.get(segmentIndex + 1));
                                            if (distance < bestDistance) {
                                                bestDistance = distance;
                                                owner.retryCount = segmentIndex;
                                            }
                                            segmentIndex++;
                                        }
                                        if (bestDistance > 50.0) {
                                            regionStart = Math.max(0, owner.retryCount - 10);
                                            regionEnd = Math.min(routeSize - 2, owner.retryCount + 10);
                                            for (segmentIndex = regionStart; segmentIndex <= regionEnd; segmentIndex++) {
                                                double distance = RouteMapFragment.distanceToSegment(newPoint, (LatLngHolder) routePts.get(segmentIndex), (LatLngHolder) routePts.get(segmentIndex + 1));
                                                if (distance < bestDistance) {
                                                    bestDistance = distance;
                                                    owner.retryCount = segmentIndex;
                                                }
                                            }
                                        }
                                    }

                                    distanceToExistingRoute = bestDistance;
                                    // The negated comparison also treats a NaN distance as off
                                    // route.
                                    if (!(distanceToExistingRoute <= 50.0)) {
                                        ArrayList routePts1 = owner.pendingRoutePoints;
                                        Log.i("distanceToRteFast", "distanceToRouteFull");
                                        int routeSize1 = routePts1.size();
                                        double bestDistance1;
                                        if (routeSize1 < 2) {
                                            bestDistance1 = Double.MAX_VALUE;
                                        } else {
                                            // Coarse pass over the whole route, then refine around the best hit
                                            int step = Math.max(1, (routeSize1 / 100));
                                            int bestIndex = 0;
                                            bestDistance1 = Double.MAX_VALUE;

                                            for (int index = 0; index < routeSize1 - 1; index += step) {
                                                double distance = RouteMapFragment.distanceToSegment(newPoint, (LatLngHolder) routePts1.get(index), (LatLngHolder) routePts1.get(index + 1));
                                                if (distance < bestDistance1) {
                                                    bestDistance1 = distance;
                                                    bestIndex = index;
                                                }
                                            }

                                            int regionStart = Math.max(0, bestIndex - step * 2);
                                            int regionEnd = Math.min(routeSize1 - 2, bestIndex + 2 * step);
                                            for (int segmentIndex = regionStart; segmentIndex <= regionEnd; segmentIndex++) {
                                                double distance = RouteMapFragment.distanceToSegment(newPoint, (LatLngHolder) routePts1.get(segmentIndex), (LatLngHolder) routePts1.get(segmentIndex + 1));
                                                if (distance < bestDistance1) {
                                                    bestDistance1 = distance;
                                                    bestIndex = segmentIndex;
                                                }
                                            }

                                            // retryCount moves only when the full scan finds a
                                            // segment within 50 m, so the next fast search starts
                                            // there.
                                            if (bestDistance1 <= 50.0) {
                                                owner.retryCount = bestIndex;
                                            }
                                        }

                                        double distanceToNewRoute = bestDistance1;
                                        if (!(distanceToNewRoute <= 50.0)) {
                                            long nowMs = System.currentTimeMillis();
                                            // When both searches leave the fix more than 50 m off
                                            // route, a new route from the fix to the finish marker
                                            // is requested at most once per 25 s, tracked by
                                            // lastGpsTime. Without a finish marker nothing is
                                            // requested, but the timer still resets.
                                            if (nowMs - owner.lastGpsTime >= 25000L) {
                                                owner.lastGpsTime = nowMs;
                                                Marker finishMarker1 = owner.finishMarker;
                                                LatLngHolder finishLocation1 = finishMarker1 != null ? new LatLngHolder(finishMarker1.getPosition()) : null;
                                                if (finishLocation1 != null) {
                                                    owner.requestRoute(newPoint, finishLocation1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                return;
            default:
                RouteMapFragment owner1 = this.owner;
                // Other modes reapply the map style only when the selected_maps_mode preference is
                // 0, which is also its default.
                if (owner1.prefs.getInt("selected_maps_mode", 0) == 0) {
                    owner1.applyMapStyle();
                }
                return;
        }
    }
}
