/*
 * Shows one day's recorded drive on an osmdroid map. onAttach requires a statistics_day host,
 * onCreateView builds the map with a folder overlay and then calls the host's fillRoutePoints, and
 * the map's own lifecycle follows onResume and onPause. loadTrack reads the day's stored points in
 * id order, refills the caller's list, draws them as segments split by speed band through
 * TrackDbHelper.addTrackOverlay, then computes the points' bounding box and hands segments and box
 * to a BackgroundTask2 posted 300 ms later.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;

public class TrackMapFragment extends BaseFragment {

    public MapView mapView;
    public FolderOverlay trackOverlay;
    /**
     * Formats the requested day as year-month-day for TrackDbHelper.getInstance, using the default
     * locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public LatLngHolder lastPoint;
    public Marker lastSegment;
    public final Handler handler = new Handler();
    public final DispatchRunnable2 drawTrackTask = new DispatchRunnable2(27, this);
    public final ResultCallback5 tileLoadCallback = new ResultCallback5(18, this);
    public statistics_day host;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof statistics_day) {
            this.host = (statistics_day) context;
        } else {
            // Any other host fails attach at once, so later calls on host can rely on the cast.
            throw new RuntimeException(context + " must implement MapInteractionListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_osm_map, container, false);
        mapView = root.findViewById(R.id.map_osm);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.getController().setZoom(16.0);
        trackOverlay = new FolderOverlay();
        mapView.getOverlays().add(trackOverlay);
        // Called last, after the map and its overlay are in place.
        host.fillRoutePoints();
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // mapView stays null until onCreateView has run.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    public final void loadTrack(Calendar calendar, ArrayList<Reading> track) {
        try {
            // Clearing removes every overlay, including the trackOverlay added in onCreateView; if
            // it fails the error is reported and the track list is left untouched.
            mapView.getOverlays().clear();
        } catch (Exception e) {
            DiagnosticLog.report(e);
            return;
        }
        lastSegment = null;
        // track is an output: the caller's list is emptied and refilled with one Reading per row,
        // latitude in x and longitude in y.
        track.clear();

        final SQLiteOpenHelper trackDb = TrackDbHelper.getInstance(getContext(), dateFormat.format(calendar.getTime()));

        ArrayList segments = new ArrayList<>();
        ArrayList<LatLngHolder> buffer = new ArrayList<>();
        // Ordered by _id, so points arrive in stored order.
        final Cursor cursor = trackDb.getReadableDatabase().query("Save_Track", null, null, null, null, null, "_id");
        try {
            if (cursor.moveToFirst()) {
                long segmentStart = 0;
                // 0 matches no band, but the buffer is still empty on the first row, so nothing is
                // flushed then.
                int currentType = 0;

                do {
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("DATE"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Lon"));
                    double speed = cursor.getDouble(cursor.getColumnIndexOrThrow("speed"));

                    Reading point = new Reading();
                    point.timeMillis = timestamp;
                    point.x = latitude;
                    point.y = longitude;
                    track.add(point);

                    LatLngHolder geoPoint = new LatLngHolder(latitude, longitude);

                    // speed band of the point; a change of band starts a new segment
                    final int typeOfMovement;
                    // Thresholds are strict: speed 25 is band 3, while exactly 11.0 falls to band
                    // 1.
                    if (speed > 30.0) {
                        typeOfMovement = 4;
                    } else if (speed > 22.0) {
                        typeOfMovement = 3;
                    } else if (speed > 11.0) {
                        typeOfMovement = 2;
                    } else {
                        typeOfMovement = 1;
                    }

                    // On a band change the buffered points become a segment of the old band ending
                    // at this row's time, and the last buffered point starts the new buffer so
                    // segments join; bands 1, 1, 2 over points A, B, C give segment [A, B] and
                    // then buffer [B, C].
                    if (currentType != typeOfMovement && !buffer.isEmpty()) {
                        LatLngHolder lastOfBuffer = buffer.get(buffer.size() - 1);
                        TrackDbHelper.addTrackOverlay(mapView, segments, buffer, currentType, segmentStart, timestamp, tileLoadCallback);
                        buffer.clear();
                        buffer.add(lastOfBuffer);
                        segmentStart = timestamp;
                    }
                    currentType = typeOfMovement;
                    if (buffer.isEmpty())
                        segmentStart = timestamp;
                    buffer.add(geoPoint);
                    // After the last row the remaining buffer is drawn, ending at the last point's
                    // time.
                    if (!cursor.moveToNext()) {
                        if (!buffer.isEmpty())
                            TrackDbHelper.addTrackOverlay(mapView, segments, buffer, currentType, segmentStart, timestamp, tileLoadCallback);
                        break;
                    }
                } while (true);

            }
        } catch (Exception e) {
            // a row that cannot be read ends the track; what was read so far is still shown
        } finally {
            if (!cursor.isClosed()) cursor.close();
        }

        mapView.invalidate();

        // Start inverted so the first point sets every bound; with no points the box keeps these
        // values, north -90 and south 90.
        double minLat = 90;
        double maxLat = -90;
        double minLon = 180;
        double maxLon = -180;
        for (Reading p : track) {
            minLat = Math.min(minLat, p.x);
            maxLat = Math.max(maxLat, p.x);
            minLon = Math.min(minLon, p.y);
            maxLon = Math.max(maxLon, p.y);
        }
        // osmdroid's argument order is north, east, south, west.
        BoundingBox bounds = new BoundingBox(maxLat, maxLon, minLat, minLon);

        // Segments and box go to BackgroundTask2, run 300 ms later through this fragment's
        // handler.
        BackgroundTask2 task = new BackgroundTask2(this, segments, bounds, 12);
        this.handler.postDelayed(task, 300);
    }
}
