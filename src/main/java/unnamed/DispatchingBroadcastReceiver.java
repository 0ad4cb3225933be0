/*
 * Routes each received broadcast to one of several handlers, chosen by the integer kind, and casts
 * the stored target to the type that handler needs. Kinds 0, 1 and 4 serve widget fragments in
 * edit mode: an "exit_edit_mode" action unregisters the fragment's receiver, and a matching "tip"
 * applies the "color" extra at once or marks it pending. Kind 2 refreshes preview items, and kind
 * 3 turns location fixes into route tracking, spoken prompts, speed limits and lane overlays,
 * using static state on navi_yandex_service. Kind 5 forwards Play install-state broadcasts to
 * listeners, and every other kind handles measurement trigger broadcasts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.yandex.mapkit.directions.driving.DrivingRoute;
import com.yandex.mapkit.directions.driving.LaneDirection;
import com.yandex.mapkit.directions.driving.LaneSign;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DispatchingBroadcastReceiver extends BroadcastReceiver {

    // Selects which target type this receiver dispatches to in onReceive.
    public final int kind;
    /**
     * Owned for the receiver's lifetime and cast in onReceive by kind, so a target whose type does
     * not match its kind throws ClassCastException on the first broadcast, not at construction.
     */
    public final Object target;

    /**
     * Fixes kind to 6, which has no case of its own, so every broadcast to this instance goes to
     * the default branch and its AppMeasurementHost handling.
     */
    public DispatchingBroadcastReceiver(AppMeasurementHost appMeasurementHost) {
        this.kind = 6;
        this.target = appMeasurementHost;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every case ends with return, so no case falls through into the next one; any kind
        // outside 0 to 5 reaches default.
        switch (this.kind) {
            case 0: {
                // Edit-mode handler for a LyricsPlayer: the intent carries an "action" extra, a
                // "tip" extra, or both.
                LyricsPlayer lyricsPeer = (LyricsPlayer) this.target;
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    // The action is tested first, so an intent carrying both "exit_edit_mode" and
                    // a color tip only unregisters and never recolors.
                    if (action != null && action.equals("exit_edit_mode")) {
                        // The broadcaster is fetched lazily from the peer's app context and cached
                        // on the peer, so later exits reuse it.
                        if (lyricsPeer.broadcastManager == null) {
                            lyricsPeer.broadcastManager = LocalBroadcaster.getInstance(lyricsPeer.appContext);
                        }
                        lyricsPeer.broadcastManager.unregister(lyricsPeer.editModeReceiver);
                    } else if (tip != null && tip.equals("color_title")) {
                        // Only while resumed is the color applied; otherwise only the pending flag
                        // is set and the color value from this intent is not kept here.
                        if (lyricsPeer.resumed) {
                            TextView titleView = lyricsPeer.widgetTextView;
                            if (titleView != null) {
                                // With no "color" extra the default 0 is used, which as an Android
                                // color int is fully transparent black.
                                titleView.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            lyricsPeer.pendingColorUpdate = true;
                        }
                    }
                }
                return;
            }
            case 1: {
                // Same edit-mode pattern as kind 0, but the tip is matched against the peer's own
                // colorKey field instead of a fixed literal; a null colorKey never matches.
                WidgetFragment8 folderPeer = (WidgetFragment8) this.target;
                if (intent != null) {
                    String peerAction = intent.getStringExtra("action");
                    String peerURI = intent.getStringExtra("tip");
                    if (peerAction != null && peerAction.equals("exit_edit_mode")) {
                        if (folderPeer.broadcastManager == null) {
                            // The broadcaster comes from the attached activity here, not from an
                            // app context, and is cached on the peer after the first exit.
                            folderPeer.broadcastManager = LocalBroadcaster.getInstance(folderPeer.attachedActivity);
                        }
                        folderPeer.broadcastManager.unregister(folderPeer.colorReceiver);
                    } else if (peerURI != null && peerURI.equals(folderPeer.colorKey)) {
                        // The savedInstanceState field is used as a boolean gate: when true the
                        // tint is applied now, otherwise colorPending is set.
                        if (folderPeer.savedInstanceState) {
                            // rootView must be an AppCompatImageView or this cast throws; the tint
                            // takes the "color" extra, defaulting to 0, and the activity's theme
                            // resources.
                            MiscUtils.tintLayersWithoutOverlay((AppCompatImageView) folderPeer.rootView,
                                    intent.getIntExtra("color", 0), folderPeer.activity.getThemeResources());
                        } else {
                            folderPeer.colorPending = true;
                        }
                    }
                }
                return;
            }
            case 2: {
                // Preview refresh for an ElementEditFragment, driven by a parcelable WidgetElement
                // and an action string.
                ElementEditFragment widgetsPeerEl = (ElementEditFragment) this.target;
                // The list is read before the null-intent check, which only touches a field of the
                // peer and has no effect when the intent is null.
                ArrayList<View> elements = widgetsPeerEl.previewViews;
                if (intent == null) {
                    return;
                } else {
                    String acc = intent.getStringExtra("action");
                    WidgetElement currEl = intent.getParcelableExtra("SaveLoadModuleElement");
                    // The action is null-checked first because a switch on a null String throws.
                    // Only elements of the container SaveLoad_Service.lastCode are handled.
                    if (acc != null && currEl != null && currEl.containerId == SaveLoad_Service.lastCode) {
                        switch (acc) {
                            // Only "update_size" does any work; "delete" and any other action are
                            // accepted and ignored.
                            case "delete" -> {
                            }
                            case "update_size" -> {
                                for (int i = 0; i < elements.size(); i++) {
                                    // Every view in previewViews needs an Integer under
                                    // R.id.WIDGET_ID, or unboxing throws. Every position with a
                                    // matching ID is refreshed, not just the first.
                                    int wID = ((Integer) ((View) elements.get(i)).getTag(R.id.WIDGET_ID)).intValue();
                                    if (currEl.id == wID) {
                                        // Assumes adapter positions match indices in previewViews,
                                        // so the view at index i is the adapter item at position
                                        // i.
                                        widgetsPeerEl.adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    return;
                }
            }
            case 3: {
                // Navigation update: each broadcast is a location fix, and the position is matched
                // against the route polyline stored in static fields of navi_yandex_service.
                navi_yandex_service driveService = (navi_yandex_service) this.target;
                // Missing extras default to 0.0; the intent itself is dereferenced without a null
                // check, so this kind needs a non-null intent.
                double lat = intent.getDoubleExtra("Lat", 0.0);
                double lon = intent.getDoubleExtra("Lon", 0.0);
                intent.getFloatExtra("corner_this", 1.0f);
                double speedMS = intent.getDoubleExtra("SpeedMS", 0.0);
                // Speed in meters per second is kept in the static lastLongitude field, and the
                // look-ahead windows below multiply it by 20.
                navi_yandex_service.lastLongitude = speedMS;

                // Needs a route and at least two points, that is one segment, before any matching;
                // with fewer nothing is updated and no UI update is sent.
                if (navi_yandex_service.currentRoute == null || navi_yandex_service.routeLegs == null
                        || navi_yandex_service.routeLegs.size() <= 1) {
                    return;
                }

                Point myNewPoint = new Point(lat, lon);

                if (navi_yandex_service.destinationPoint != null) {
                    // Within 50 meters of the destination the trip ends: the overlay is hidden,
                    // static state is reset, a -1 sentinel fix is sent to the UI and the service
                    // stops; returning here skips all other steps.
                    double distanceToFinish = navi_yandex_service.distanceBetween(myNewPoint,
                            navi_yandex_service.destinationPoint);
                    if (distanceToFinish < 50.0) {
                        if (driveService.overlayView != null) driveService.overlayView.setVisibility(View.GONE);
                        navi_yandex_service.resetState();
                        driveService.sendUiUpdate(-1.0, -1.0, -1.0);
                        driveService.stopSelf();
                        return;
                    }
                }

                // Thresholds in meters: 50 is how close the position must be to a segment to count
                // as on route, and 1000 caps the look-ahead window.
                double distancToCurrSeg = Double.MAX_VALUE;
                int minSegDistancePassed = 50;
                int maxSegDistancePassed = 1000;

                if (navi_yandex_service.routeLegs != null && navi_yandex_service.routeLegs.size() >= 2) {
                    // Segment i runs from point i to point i+1, so the last valid segment index is
                    // size minus 2; for 10 points maxIdx is 8.
                    int maxIdx = navi_yandex_service.routeLegs.size() - 2;
                    // The clamp keeps a stale routeIndex valid against the current point list;
                    // index 12 with 10 points becomes 8, and a negative index becomes 0.
                    navi_yandex_service.routeIndex = Math.max(0, Math.min(navi_yandex_service.routeIndex, maxIdx));

                    // The first search checks only two segments either side of the last index;
                    // index 5 scans segments 3 to 7.
                    int wLeft = Math.max(0, navi_yandex_service.routeIndex - 2);
                    int wRight = Math.min(maxIdx, navi_yandex_service.routeIndex + 2);

                    int bIdx = navi_yandex_service.routeIndex;
                    double bDist = Double.MAX_VALUE;

                    for (int i = wLeft; i <= wRight; i++) {
                        Point segStart = navi_yandex_service.routeLegs.get(i);
                        Point segEnd = navi_yandex_service.routeLegs.get(i + 1);
                        double dist = navi_yandex_service.distanceToSegment(myNewPoint, segStart, segEnd);
                        // Strict less-than keeps the earliest segment on ties, so the index does
                        // not jump ahead between equally near segments.
                        if (dist < bDist) {
                            bDist = dist;
                            bIdx = i;
                        }
                    }

                    // The best index is stored even when it is far, so the wider search below
                    // starts from it.
                    navi_yandex_service.routeIndex = bIdx;

                    // Not near the expected segment: widen the search window.
                    if (bDist > minSegDistancePassed) {
                        // The wider search reuses bDist from the first pass, so only a strictly
                        // closer segment within ten either side replaces the current best.
                        int wL = Math.max(0, bIdx - 10);
                        int wR = Math.min(maxIdx, bIdx + 10);
                        for (int i = wL; i <= wR; i++) {
                            Point segStart = navi_yandex_service.routeLegs.get(i);
                            Point segEnd = navi_yandex_service.routeLegs.get(i + 1);
                            double dist = navi_yandex_service.distanceToSegment(myNewPoint, segStart, segEnd);
                            if (dist < bDist) {
                                bDist = dist;
                                bIdx = i;
                            }
                        }
                        navi_yandex_service.routeIndex = bIdx;
                    }
                    // Stays Double.MAX_VALUE if the guarded block did not run, which sends control
                    // to the off-route branch.
                    distancToCurrSeg = bDist;
                }

                // On-route branch: the position is within 50 meters of segment routeIndex.
                if (distancToCurrSeg <= minSegDistancePassed) {
                    int nSegIndex = navi_yandex_service.routeIndex;
                    Point p1 = navi_yandex_service.routeLegs.get(nSegIndex);
                    Point p2 = navi_yandex_service.routeLegs.get(nSegIndex + 1);

                    // A flat local projection: 111000 meters per degree of latitude, and the same
                    // scaled by cos(latitude) for longitude; at 60 degrees a degree of longitude
                    // counts as 55500 meters.
                    double latRad = Math.toRadians(myNewPoint.getLatitude());
                    double metersPerDegLon = Math.cos(latRad) * 111000.0;
                    double metersPerDegLat = 111000.0;

                    double ax = p1.getLongitude() * metersPerDegLon;
                    double ay = p1.getLatitude() * metersPerDegLat;
                    double bx = p2.getLongitude() * metersPerDegLon;
                    double by = p2.getLatitude() * metersPerDegLat;
                    double px = myNewPoint.getLongitude() * metersPerDegLon;
                    double py = myNewPoint.getLatitude() * metersPerDegLat;

                    double bax = bx - ax;
                    double bay = by - ay;
                    double pax = px - ax;
                    double pay = py - ay;

                    // Fraction of the current segment already passed, clamped to [0, 1].
                    double t = 0.0;
                    // t is the projection of P onto segment AB, dot(P−A, B−A) over |B−A|²; for
                    // A(0,0), B(100,0), P(30,20) that is 3000/10000 = 0.3. A zero-length segment
                    // leaves t at 0.
                    double bLenSq = bay * bay + bax * bax;
                    if (bLenSq != 0.0) {
                        t = (pay * bay + pax * bax) / bLenSq;
                        t = Math.max(0.0, Math.min(1.0, t));
                    }

                    // The fraction along the current segment is kept in the static lastLatitude
                    // field and compared against lane-sign segment positions below.
                    navi_yandex_service.lastLatitude = t;

                    RouteManeuver curManeuver = null;
                    if (navi_yandex_service.routePoints != null && !navi_yandex_service.routePoints.isEmpty()) {
                        int currentLegIndex = navi_yandex_service.routeIndex;
                        // Picks the first maneuver in list order whose index is strictly past the
                        // current segment, so a maneuver at the current segment's start point
                        // counts as passed.
                        for (RouteManeuver rm : navi_yandex_service.routePoints) {
                            if (rm.index > currentLegIndex) {
                                curManeuver = rm;
                                break;
                            }
                        }
                    }

                    if (curManeuver != null) {
                        // The maneuver type is published even when the prompt code below does not
                        // run.
                        navi_yandex_service.lastAction = curManeuver.type;

                        double distanceToManeuverMeters = Double.MAX_VALUE;
                        if (navi_yandex_service.routeLegs != null) {
                            int currIdx = navi_yandex_service.routeIndex;
                            int targIdx = curManeuver.index;

                            if (targIdx <= currIdx) {
                                distanceToManeuverMeters = 0.0;
                            } else {
                                // Distance runs from the position to the end of the current
                                // segment, then over whole segments up to and including segment
                                // targIdx; with current 3 and target 5 it is position→point 4,
                                // plus 4→5, plus 5→6. Needs targIdx+1 to be a valid point index.
                                double meters = navi_yandex_service.distanceBetween(myNewPoint,
                                        navi_yandex_service.routeLegs.get(currIdx + 1));
                                for (int i = currIdx + 1; i < targIdx; i++) {
                                    meters += navi_yandex_service.distanceBetween(navi_yandex_service.routeLegs.get(i),
                                            navi_yandex_service.routeLegs.get(i + 1));
                                }
                                meters += navi_yandex_service.distanceBetween(navi_yandex_service.routeLegs.get(targIdx),
                                        navi_yandex_service.routeLegs.get(targIdx + 1));
                                distanceToManeuverMeters = meters;
                            }
                        }

                        // The static lastEta field holds this distance in meters and is compared
                        // with the look-ahead window below.
                        navi_yandex_service.lastEta = distanceToManeuverMeters;

                        if (curManeuver.text != null) {
                            // A maneuver without text gets no spoken prompt at all, though its
                            // distance and type are still published.
                            String roadKey = curManeuver.type + "_" + curManeuver.text + "_" + curManeuver.index;
                            // The key joins type, text and index, so a new maneuver with the same text as
                            // the last one still counts as new. A new key clears all three
                            // announcement flags, so each stage can speak once per maneuver.
                            boolean isNewRoad = !roadKey.equals(driveService.lastSpokenText);

                            if (isNewRoad) {
                                driveService.lastSpokenText = roadKey;
                                driveService.overlayAttached = false;
                                driveService.routeActive = false;
                                driveService.uiUpdated = false;
                            }

                            long currentTime = System.currentTimeMillis();
                            // Any prompt is spoken at most once per 3 seconds, because each prompt
                            // resets startTime; a prompt due within that gap waits for a later
                            // fix.
                            if (currentTime - driveService.startTime >= 3000L) {
                                String endManeuver = "";

                                // Entering a roundabout borrows the text of the next maneuver when
                                // it is the matching leave; any other maneuver appends its road
                                // name after a fixed prefix when one is set.
                                if ("ENTER_ROUNDABOUT".equals(curManeuver.type) && navi_yandex_service.routePoints != null) {
                                    int currentIndex = navi_yandex_service.routePoints.indexOf(curManeuver);
                                    if (currentIndex >= 0 && currentIndex + 1 < navi_yandex_service.routePoints.size()) {
                                        RouteManeuver nextManeuver = navi_yandex_service.routePoints.get(currentIndex + 1);
                                        if ("LEAVE_ROUNDABOUT".equals(nextManeuver.type)) {
                                            if (nextManeuver.text != null && !nextManeuver.text.isEmpty()) {
                                                endManeuver = " " + nextManeuver.text;
                                            }
                                        }
                                    }
                                } else {
                                    if (curManeuver.roadName != null && !curManeuver.roadName.trim().isEmpty()) {
                                        endManeuver = " на " + curManeuver.roadName;
                                    }
                                }

                                // Stages are tested nearest first. At 50 meters or less all three
                                // flags are set, so the 500 and 1500 meter prompts cannot fire
                                // after the final one for the same maneuver.
                                if (!driveService.uiUpdated && distanceToManeuverMeters <= 50.0) {
                                    StringBuilder ui_speak = new StringBuilder();
                                    ui_speak.append(curManeuver.text);
                                    ui_speak.append(endManeuver);

                                    String ui_utter = ui_speak.toString();
                                    if (driveService.tts != null) {
                                        // QUEUE_FLUSH drops any utterance still queued, so a newer
                                        // prompt cuts off an older one.
                                        driveService.tts.speak(ui_utter, TextToSpeech.QUEUE_FLUSH, null, "NAV");
                                    }

                                    driveService.uiUpdated = true;
                                    driveService.overlayAttached = true;
                                    driveService.routeActive = true;
                                    driveService.startTime = currentTime;
                                } else if (!driveService.routeActive && distanceToManeuverMeters <= 500.0) {
                                    StringBuilder route_speak = new StringBuilder();
                                    route_speak.append("Через ").append(navi_yandex_service.formatMetricDistance(distanceToManeuverMeters)).append(" ").append(curManeuver.text).append(endManeuver);

                                    String route_utter = route_speak.toString();
                                    if (driveService.tts != null) {
                                        driveService.tts.speak(route_utter, TextToSpeech.QUEUE_FLUSH, null, "NAV");
                                    }

                                    driveService.routeActive = true;
                                    driveService.overlayAttached = true;
                                    driveService.startTime = currentTime;
                                } else if (!driveService.overlayAttached && distanceToManeuverMeters <= 1500.0) {
                                    StringBuilder overlay_speak = new StringBuilder();
                                    overlay_speak.append("Через ").append(navi_yandex_service.formatMetricDistance(distanceToManeuverMeters)).append(" ").append(curManeuver.text).append(endManeuver);

                                    String overlay_utter = overlay_speak.toString();
                                    if (driveService.tts != null) {
                                        driveService.tts.speak(overlay_utter, TextToSpeech.QUEUE_FLUSH, null, "NAV");
                                    }

                                    driveService.overlayAttached = true;
                                    driveService.startTime = currentTime;
                                }
                            }
                        }
                    }

                    DrivingRoute segment = navi_yandex_service.currentRoute;
                    if (segment != null) {
                        // Speed limits are read per segment by routeIndex, in meters per second,
                        // and stored in km/h in the static lastDistance field; 13.9 m/s gives
                        // 50.04, rounded to 50. -1 marks a missing or unknown limit.
                        List<Float> speedLimits = segment.getSpeedLimits();
                        if (navi_yandex_service.routeIndex >= 0 && navi_yandex_service.routeIndex < speedLimits.size()) {
                            Float speedMsLimit = speedLimits.get(navi_yandex_service.routeIndex);
                            if (speedMsLimit != null) {
                                navi_yandex_service.lastDistance = (double) Math.round(speedMsLimit.floatValue() * 3.6);
                            } else {
                                navi_yandex_service.lastDistance = -1.0;
                            }
                        } else {
                            navi_yandex_service.lastDistance = -1.0;
                        }
                    } else {
                        navi_yandex_service.lastDistance = -1.0;
                    }

                    LaneSign nearNextSign = null;
                    if (navi_yandex_service.currentRoute != null) {
                        LaneSign nearestSign = null;
                        // Takes the first sign in the route's order that is still ahead, on a
                        // later segment or further along the same one, and within the look-ahead
                        // window.
                        for (LaneSign sign : navi_yandex_service.currentRoute.getLaneSigns()) {
                            int currIdx = navi_yandex_service.routeIndex;
                            int signIdx = sign.getPosition().getSegmentIndex();
                            if (currIdx < signIdx || (currIdx == signIdx
                                    && navi_yandex_service.lastLatitude < sign.getPosition().getSegmentPosition())) {
                                int startSegIdx = navi_yandex_service.routeIndex;
                                double startSegPos = navi_yandex_service.lastLatitude;
                                int endSegIdx = sign.getPosition().getSegmentIndex();
                                double endSegPos = sign.getPosition().getSegmentPosition();

                                // Distance to the sign subtracts the part of the start segment
                                // already covered and adds the covered fraction of the end
                                // segment. With start segment 2 (100 m, t 0.5), segment 3 (60 m)
                                // and end segment 4 (80 m, position 0.25): −50 + 100 + 60 + 20 =
                                // 130.
                                double distanceMeters = 0.0;
                                if (startSegIdx < navi_yandex_service.routeLegs.size() - 1) {
                                    distanceMeters -= navi_yandex_service.distanceBetween(navi_yandex_service.routeLegs.get(startSegIdx), navi_yandex_service.routeLegs.get(startSegIdx + 1)) * startSegPos;
                                }
                                for (int i = startSegIdx; i < endSegIdx; i++) {
                                    distanceMeters += navi_yandex_service.distanceBetween(navi_yandex_service.routeLegs.get(i), navi_yandex_service.routeLegs.get(i + 1));
                                }
                                if (endSegIdx < navi_yandex_service.routeLegs.size() - 1) {
                                    distanceMeters += navi_yandex_service.distanceBetween(navi_yandex_service.routeLegs.get(endSegIdx), navi_yandex_service.routeLegs.get(endSegIdx + 1)) * endSegPos;
                                }

                                // The lastSpeed field holds this distance in meters, and it is
                                // formatted for the overlay below.
                                driveService.lastSpeed = distanceMeters;

                                // Look-ahead range grows with speed, kept between 200 and 1000 meters.
                                double wndBeg = navi_yandex_service.lastLongitude * 20.0;
                                if (wndBeg < 200.0) wndBeg = 200.0;
                                if (wndBeg > maxSegDistancePassed) wndBeg = maxSegDistancePassed;
                                boolean isInRange = distanceMeters <= wndBeg;

                                if (isInRange) {
                                    nearestSign = sign;
                                    break;
                                }
                            }
                        }
                        nearNextSign = nearestSign;
                    }

                    navi_yandex_service.currentLaneSign = nearNextSign;
                    if (navi_yandex_service.currentLaneSign != null) {
                        // On API 23 and later the overlay is drawn only if the
                        // draw-over-other-apps permission has been granted; older versions grant
                        // it at install.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                || Settings.canDrawOverlays(driveService)) {
                            // The list and hash are reset so collectLaneInfos rebuilds lane data
                            // from the current sign instead of adding to the old data.
                            navi_yandex_service.laneInfos = new ArrayList<>();
                            navi_yandex_service.lastLaneHash = -1;
                            navi_yandex_service.collectLaneInfos();
                            driveService.updateOverlay(driveService.formatDistance(driveService.lastSpeed));
                        }
                    } else {
                        if (curManeuver != null) {
                            // Without a lane sign, a maneuver closer than the same speed-based
                            // window gets a simple arrow overlay instead.
                            double removeTTS = navi_yandex_service.lastLongitude * 20.0;
                            if (removeTTS < 200.0) removeTTS = 200.0;
                            if (removeTTS > maxSegDistancePassed) removeTTS = maxSegDistancePassed;

                            if (navi_yandex_service.lastEta < removeTTS) {
                                navi_yandex_service.laneInfos = new ArrayList<>();
                                navi_yandex_service.lastLaneHash = -1;

                                // LEFT and RIGHT add one highlighted 90-degree arrow. Roundabout
                                // maneuvers add no lane group and only set lastLaneHash, and any
                                // other type leaves laneInfos empty.
                                LaneGroup group = new LaneGroup();
                                String action = curManeuver.type;
                                switch (action) {
                                    case "LEFT" -> {
                                        group.directions.add(LaneDirection.LEFT90);
                                        group.highlightedDirection = LaneDirection.LEFT90;
                                        navi_yandex_service.laneInfos.add(group);
                                    }
                                    case "RIGHT" -> {
                                        group.directions.add(LaneDirection.RIGHT90);
                                        group.highlightedDirection = LaneDirection.RIGHT90;
                                        navi_yandex_service.laneInfos.add(group);
                                    }
                                    case "ENTER_ROUNDABOUT", "LEAVE_ROUNDABOUT" -> {
                                        boolean isRoundNeeded = false;
                                        int hash = -1;
                                        if ("LEAVE_ROUNDABOUT".equals(action)) {
                                            isRoundNeeded = true;
                                        }
                                        if (!isRoundNeeded) {
                                            if (navi_yandex_service.routePoints != null) {
                                                int currentIndex = navi_yandex_service.routePoints.indexOf(curManeuver);
                                                if (currentIndex >= 0 && currentIndex + 1 < navi_yandex_service.routePoints.size()) {
                                                    RouteManeuver nextManeuver = navi_yandex_service.routePoints.get(currentIndex + 1);
                                                    // Exit number of the roundabout, taken from the leave maneuver text.
                                                    if ("LEAVE_ROUNDABOUT".equals(nextManeuver.type) && nextManeuver.text != null) {
                                                        // The first run of digits in the leave maneuver's
                                                        // text becomes the exit number; text "3" gives 3,
                                                        // and text without digits leaves -1.
                                                        Matcher matcher = Pattern.compile("\\d+").matcher(nextManeuver.text);
                                                        if (matcher.find()) {
                                                            hash = Integer.parseInt(matcher.group());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A LEAVE_ROUNDABOUT maneuver skips the lookup, so its
                                        // hash is always -1.
                                        navi_yandex_service.lastLaneHash = hash;
                                    }
                                    default -> {
                                    }
                                }
                                // The overlay shows the distance to the maneuver here, not the
                                // lane-sign distance used in the other overlay path.
                                driveService.updateOverlay(driveService.formatDistance(navi_yandex_service.lastEta));
                                Log.d("fewgererg", "action" + curManeuver.type);
                            } else {
                                // Out of range or with no maneuver the overlay is hidden, so a
                                // stale arrow is not left on screen.
                                if (driveService.overlayView != null) driveService.overlayView.setVisibility(View.GONE);
                            }
                        } else {
                            if (driveService.overlayView != null) driveService.overlayView.setVisibility(View.GONE);
                        }
                    }
                    // Only on-route fixes reach the UI; the off-route branch sends no update.
                    driveService.sendUiUpdate(lat, lon, speedMS);

                } else {
                    // Off the expected part of the route: coarse scan of the whole route, then refine.
                    double nearestDist = Double.MAX_VALUE;
                    if (navi_yandex_service.routeLegs != null && navi_yandex_service.routeLegs.size() >= 2) {
                        int bIdx = 0;
                        int maxIdx = navi_yandex_service.routeLegs.size() - 1;
                        // The coarse pass checks about 100 evenly spaced segments; 1000 points
                        // give stride 10, scanning segments 0, 10, … 990.
                        int stride = Math.max(1, navi_yandex_service.routeLegs.size() / 100);

                        for (int i = 0; i < maxIdx; i += stride) {
                            Point segStart = navi_yandex_service.routeLegs.get(i);
                            Point segEnd = navi_yandex_service.routeLegs.get(i + 1);
                            double dist = navi_yandex_service.distanceToSegment(myNewPoint, segStart, segEnd);
                            if (dist < nearestDist) {
                                bIdx = i;
                                nearestDist = dist;
                            }
                        }

                        // The last segment is checked on its own because the stride can step past
                        // it.
                        Point segStart = navi_yandex_service.routeLegs.get(maxIdx - 1);
                        Point segEnd = navi_yandex_service.routeLegs.get(maxIdx);
                        double dist = navi_yandex_service.distanceToSegment(myNewPoint, segStart, segEnd);
                        if (dist < nearestDist) {
                            bIdx = maxIdx - 1;
                            nearestDist = dist;
                        }

                        // The fine pass covers two strides either side of the coarse best; with
                        // best 40 and stride 10 it checks segments 20 to 60, clamped to the last
                        // segment.
                        int wLeft = Math.max(0, bIdx - stride * 2);
                        int wRight = Math.min(maxIdx - 1, bIdx + stride * 2);

                        for (int i = wLeft; i <= wRight; i++) {
                            segStart = navi_yandex_service.routeLegs.get(i);
                            segEnd = navi_yandex_service.routeLegs.get(i + 1);
                            dist = navi_yandex_service.distanceToSegment(myNewPoint, segStart, segEnd);
                            if (dist < nearestDist) {
                                bIdx = i;
                                nearestDist = dist;
                            }
                        }

                        // routeIndex changes only when a segment lies within 50 meters; otherwise
                        // the old index is kept for the next fix.
                        if (nearestDist <= minSegDistancePassed) {
                            navi_yandex_service.routeIndex = bIdx;
                        }
                    }

                    // Still off the route: request a new one, at most every 15 seconds.
                    if (nearestDist > minSegDistancePassed) {
                        long currTime = System.currentTimeMillis();
                        // lastUpdateTime throttles rerouting, and a new route is requested only
                        // when a destination is known.
                        if (currTime - driveService.lastUpdateTime > 15000L) {
                            driveService.lastUpdateTime = currTime;

                            if (navi_yandex_service.destinationPoint != null) {
                                driveService.requestRoute(navi_yandex_service.destinationPoint);
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                // Same edit-mode pattern as kind 0, with the fixed tip "color_name" and the peer's
                // widgetText view.
                BoundaryWidgetFragment folderPeer2 = (BoundaryWidgetFragment) this.target;
                if (intent != null) {
                    String peerAction = intent.getStringExtra("action");
                    String peerURI = intent.getStringExtra("tip");
                    if (peerAction != null && peerAction.equals("exit_edit_mode")) {
                        if (folderPeer2.localBroadcastManager == null) {
                            folderPeer2.localBroadcastManager = LocalBroadcaster.getInstance(folderPeer2.hostActivity);
                        }
                        folderPeer2.localBroadcastManager.unregister(folderPeer2.colorReceiver);
                    } else if (peerURI != null && peerURI.equals("color_name")) {
                        if (folderPeer2.resumed) {
                            TextView titleView = folderPeer2.widgetText;
                            if (titleView != null) {
                                titleView.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            folderPeer2.colorPending = true;
                        }
                    }
                }
                return;
            }
            case 5: {
                InstallListenerRegistry registry = (InstallListenerRegistry) this.target;
                // Broadcasts carry the package they refer to; one for another package is only
                // logged, and no state is built from it.
                boolean samePackage = context.getPackageName().equals(intent.getStringExtra("package.name"));
                PlayCoreLogger logger = registry.logger;
                if (!samePackage) {
                    logger.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                            intent.getStringExtra("package.name"));
                } else {
                    logger.log("List of extras in received intent:");
                    // Needs a non-null extras bundle; every key and value is logged before the
                    // state is parsed.
                    for (String key : intent.getExtras().keySet()) {
                        registry.logger.log("Key: %s; value: %s", key, intent.getExtras().get(key));
                    }
                    PlayCoreLogger extrasLogger = registry.logger;
                    extrasLogger.log("List of extras in received intent needed by fromUpdateIntent:");
                    extrasLogger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0));
                    extrasLogger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0));
                    int installStatus = intent.getIntExtra("install.status", 0);
                    long bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L);
                    long totalBytes = intent.getLongExtra("total.bytes.to.download", 0L);
                    int errorCode = intent.getIntExtra("error.code", 0);
                    String packageName = intent.getStringExtra("package.name");
                    // Missing numeric extras default to 0, so an install state is built even from
                    // a partial intent.
                    InstallState installState = new InstallState(installStatus, bytesDownloaded, totalBytes, errorCode, packageName);
                    registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState);
                    // Listeners are copied into a new HashSet under the registry lock, so a
                    // listener that unregisters itself during its callback does not change the set
                    // being iterated.
                    synchronized (registry) {
                        for (Iterator iterator = new HashSet<>(registry.listeners).iterator(); iterator.hasNext();) {
                            InstallStateUpdatedListener listener = (InstallStateUpdatedListener) iterator.next();
                            listener.onStateUpdate(installState);
                        }
                    }
                }
                return;
            }
            default: {
                AppMeasurementHost host = (AppMeasurementHost) this.target;
                // Null intent, null action and unknown action each only log a warning;
                // checkInitialized runs on the logger before each use.
                if (intent == null) {
                    MeasurementLogger log = host.logger;
                    AppMeasurementHost.checkInitialized(log);
                    log.warn.log("App receiver called with null intent");
                } else {
                    String action = intent.getAction();
                    if (action == null) {
                        MeasurementLogger log = host.logger;
                        AppMeasurementHost.checkInitialized(log);
                        log.warn.log("App receiver called with null action");
                    } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                        MeasurementLogger log = host.logger;
                        AppMeasurementHost.checkInitialized(log);
                        log.warn.log("App receiver called with unknown action");
                    } else {
                        // The flag source is loaded before the APP_RECEIVER_TRIGGERS check reads
                        // it.
                        AppReceiverFlag.load();
                        if (host.config.isEnabled(null, MeasurementFlags.APP_RECEIVER_TRIGGERS)) {
                            MeasurementLogger log = host.logger;
                            AppMeasurementHost.checkInitialized(log);
                            log.verbose.log("App receiver notified triggers are available");
                            MeasurementWorker worker = host.worker;
                            AppMeasurementHost.checkInitialized(worker);
                            // Work is not done on the receiver's thread; a DispatchRunnable with
                            // code 24 is posted to the host's worker, which is checked as
                            // initialized first.
                            DispatchRunnable task = new DispatchRunnable(24, host);
                            worker.post(task);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * kind must match the target's type per onReceive: 0 LyricsPlayer, 1 WidgetFragment8, 2
     * ElementEditFragment, 3 navi_yandex_service, 4 BoundaryWidgetFragment, 5
     * InstallListenerRegistry, any other AppMeasurementHost.
     */
    public DispatchingBroadcastReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
