package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.statistics_day;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows one day's recorded track on the map as polylines coloured by speed band. It must be
 * attached to a statistics_day host.
 */
public class TrackMapFragment3 extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnPolylineClickListener {

    public GoogleMap googleMap;
    /** The marker that follows the time picked on the timeline; null until the track is shown. */
    public Marker activeTrack;
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public statistics_day host;
    public LatLng lastPosition;
    public final Handler handler = new Handler();
    public final DispatchRunnable3 callbackTask = new DispatchRunnable3(28, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other context is only reported, and host stays null. onMapReady later calls
        // host.fillRoutePoints, so the host type is a precondition.
        if (context instanceof statistics_day) {
            host = (statistics_day) context;
        } else {
            Logger2.report(MessageBuilder.append(context, new StringBuilder(), " must implement MapInteractionListener"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talvotro.motorcar.free.R.layout.fragment_google_map, container, false);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(com.talvotro.motorcar.free.R.id.map_view);
        // The program's fragments do not come from layout tags, so the map fragment is added to
        // its frame the first time.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            BackStackRecord transaction = new BackStackRecord(getChildFragmentManager());
            transaction.replace(com.talvotro.motorcar.free.R.id.map_view, mapFragment, "track_google_map");
            transaction.commitInternal(false);
        }
        // onMapReady runs once the map exists.
        mapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // A tap on a track segment moves the timeline to it.
        googleMap.setOnPolylineClickListener(this);
        // The day style is used when MyMethods.enabled is true, and the night style otherwise.
        if (MyMethods.enabled) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), com.talvotro.motorcar.free.R.raw.map_day));
        } else {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), com.talvotro.motorcar.free.R.raw.map_night));
        }
        // Route points are requested last, after the map, its settings and its style are in place.
        host.fillRoutePoints();
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        DelayedUpdate.showSegment(host, String.valueOf(polyline.getTag()));
    }

    /**
     * Redraws the track for the calendar's day and refills routePoints with one Reading per stored
     * row. The kept lines and the bounds are handed on 300 ms later.
     */
    public final void drawTrackForDay(Calendar calendar, ArrayList routePoints) {
        try {
            // If clearing the map fails (no map yet), the error is logged and the method returns
            // before routePoints or activeTrack are touched.
            googleMap.clear();
        } catch (Exception e) {
            DiagnosticLog.report(e);
            return;
        }
        activeTrack = null;
        routePoints.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each day has its own database, named by the calendar day in yyyy-MM-dd under the default
        // locale.
        SQLiteOpenHelper dbHelper = TrackDbHelper.getInstance(getContext(), dayFormat.format(calendar.getTime()));
        ArrayList<Polyline> tracks = new ArrayList<>();
        // Ordering by _id keeps the points in the order they were stored.
        Cursor cursor = dbHelper.getReadableDatabase().query("Save_Track", null, null, null, null, null, "_id");
        PolylineOptions polyline = null;
        long startTime = 0, endTime = 0;
        short state = 0;
        try {
            if (cursor.moveToFirst()) {
                boolean moved;
                do {
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("DATE"));
                    endTime = time;
                    double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                    double lon = cursor.getDouble(cursor.getColumnIndexOrThrow("Lon"));
                    double speed = cursor.getDouble(cursor.getColumnIndexOrThrow("speed"));
                    Reading triple = new Reading();
                    triple.timeMillis = time;
                    triple.x = lat;
                    triple.y = lon;
                    routePoints.add(triple);
                    int newState;
                    int colorResourceId;
                    // The bounds are strict: above 30 is red, above 22 is yellow, above 11 is
                    // green, and the rest is magenta. A speed of exactly 22 is green.
                    if (speed > 30) {
                        newState = 4;
                        colorResourceId = Color.RED;
                    } else if (speed > 22) {
                        newState = 3;
                        colorResourceId = Color.YELLOW;
                    } else if (speed > 11) {
                        newState = 2;
                        colorResourceId = Color.GREEN;
                    } else {
                        newState = 1;
                        colorResourceId = Color.MAGENTA;
                    }
                    // state starts at 0 while newState is always 1 to 4. The first row therefore
                    // takes the else branch, and polyline is set before this line is reached.
                    if (state == newState) {
                        polyline.add(new LatLng(lat, lon));
                    } else {
                        if (polyline != null) {
                            // The first point of the new band also ends the closing segment, so
                            // neighbouring segments join without a gap.
                            polyline.add(new LatLng(lat, lon));
                            Polyline track = googleMap.addPolyline(polyline);
                            // The tag is "start:end", using the DATE values of the segment's first
                            // row and the row that closes it.
                            track.setTag(startTime + ":" + time);
                            List<LatLng> points = track.getPoints();
                            LatLng previous = points.get(0);
                            int distance = 0;
                            for (int i = 1; i < points.size(); i++) {
                                float[] results = new float[1];
                                Location.distanceBetween(previous.latitude, previous.longitude,
                                        points.get(i).latitude, points.get(i).longitude, results);
                                // Location.distanceBetween gives metres, and each leg is truncated
                                // to whole metres before it is added.
                                distance += (int) results[0];
                                previous = points.get(i);
                            }
                            // keep the segment only if its length in metres exceeds its time span / 1000
                            if (distance > (time - startTime) / 1000.0) {
                                tracks.add(track);
                            }
                        }
                        polyline = new PolylineOptions()
                                .clickable(true)
                                .width(10)
                                .color(colorResourceId)
                                .startCap(new RoundCap())
                                .endCap(new RoundCap())
                                .add(new LatLng(lat, lon));
                        // startTime resets at each band change, so the tag and the length test
                        // cover one segment only.
                        startTime = time;
                        state = (short) newState;
                    }
                    // Every row widens the bounds, including rows of segments that are not kept.
                    builder.include(new LatLng(lat, lon));
                    moved = cursor.moveToNext();
                } while (moved);
            }

            // The loop never draws the last open segment, so it is closed here with the last row's
            // DATE as its end.
            if (polyline != null && endTime != 0) {
                Polyline track = googleMap.addPolyline(polyline);
                track.setTag(startTime + ":" + endTime);
                List<LatLng> points = track.getPoints();
                LatLng previous = points.get(0);
                int distance = 0;
                for (int i = 1; i < points.size(); i++) {
                    float[] results = new float[1];
                    Location.distanceBetween(previous.latitude, previous.longitude,
                            points.get(i).latitude, points.get(i).longitude, results);
                    distance += (int) results[0];
                    previous = points.get(i);
                }
                if (distance > (endTime - startTime) / 1000.0) {
                    tracks.add(track);
                }
            }
        } catch (Exception e) {
            // a row that cannot be read or drawn ends the track; what was collected so far is still shown
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Handler() was built on the creating thread's looper, so the task runs there after 300
        // ms.
        BackgroundTask2 completionTask = new BackgroundTask2(this, tracks, builder, 9);
        handler.postDelayed(completionTask, 300);
    }
}
