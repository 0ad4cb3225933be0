/*
 * Shows one day's recorded track on a MapKit map, drawn as polylines coloured by speed. onAttach
 * requires the host to implement statistics_day. onStart starts MapKit and the map view, takes the
 * Map and registers this fragment as its load listener, and onMapLoaded then calls the host's
 * fillRoutePoints. loadDayTrack reads that day's Save_Track rows, fills the caller's Reading list,
 * draws the polylines, and 300 ms later posts a BackgroundTask2 with the faster polylines and a
 * box around all points. loadDayTrack uses the map field, so it needs onStart to have run first.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics_day;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapLoadStatistics;
import com.yandex.mapkit.map.MapLoadedListener;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TrackMapFragment2 extends BaseFragment implements MapLoadedListener {
    public statistics_day listener;
    /**
     * Turns the requested day into the per-day database name: a four-digit year, month and day
     * joined by hyphens, with digits in the default locale.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public MapView mapView;
    public Map map;
    public final DispatchRunnable refreshTask = new DispatchRunnable(2, this);
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    public final Handler handler = new Handler();
    public Point lastPoint;
    public PlacemarkMapObject selectedPlacemark;
    /**
     * One listener instance is shared by every polyline that loadDayTrack draws.
     */
    public final PolylineTapListener tapListener = new PolylineTapListener(this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws during attach when the host lacks the interface, so listener is set whenever
        // attach succeeds.
        if (context instanceof statistics_day) {
            listener = (statistics_day) context;
        } else {
            throw new IllegalStateException(context + " must implement YandexMapInteractionListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyMethods.initMapKitWithRandomKey(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yandex_map, container, false);

        mapView = view.findViewById(R.id.map_view);

        return view;
    }

    @Override
    public final void onViewCreated() {
        called = true;
    }

    @Override
    public final void onStart() {
        called = true;
        // MapKit is started before the map view here and stopped after it in onStop, so the view
        // runs only while the library is active.
        MapKitFactory.getInstance().onStart();

        mapView.onStart();

        map = mapView.getMap();

        // The Map is taken again on every start, and night mode is set to the opposite of
        // MyMethods.enabled.
        map.setNightModeEnabled(!MyMethods.enabled);
        map.setMapLoadedListener(this);
    }

    @Override
    public final void onStop() {
        mapView.onStop();
        MapKitFactory.getInstance().onStop();
        called = true;
    }

    @Override
    public final void onDestroyView() {
    }

    /**
     * Clears all map objects and the caller's list before reading, so a repeat call replaces the
     * earlier track instead of adding to it; each Reading gets the row time, with latitude in x
     * and longitude in y.
     */
    public final void loadDayTrack(Calendar calendar, ArrayList<Reading> out) {

        Log.i("Loa55he8meBackupg","loadData " );
        map.getMapObjects().clear();
        selectedPlacemark = null;
        out.clear();

        List<Point> allPoints = new ArrayList<>();

        String dbName = dayFormat.format(calendar.getTime());
        SQLiteOpenHelper dbHelper = TrackDbHelper.getInstance(getContext(), dbName);

        MapView mapView = this.mapView;

        List<Point> currentSegment = null;
        long segmentStartTime =0;  // Время начала текущего сегмента
        long time = 0;
        PolylineTapListener listener = tapListener;
        ArrayList<PolylineMapObject> out2 = new ArrayList<>();

        // Reads all columns of every row in _id order, and each segment is built from consecutive
        // rows in that order.
        Cursor cursor = dbHelper.getReadableDatabase().query("Save_Track", null, null, null, null, null, "_id");

        MapObjectCollection mapObjects = mapView.getMap().getMapObjects();

        // Starts at 0, which matches no speed band, so the first row always takes the band-change
        // branch.
        int currentColorIndex = 0;


        try {
            if (cursor.moveToFirst()) {
                do {
                    time = cursor.getLong(cursor.getColumnIndexOrThrow("DATE"));
                    double Lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));

                    double Lon = cursor.getDouble(cursor.getColumnIndexOrThrow("Lon"));

                    double spee = cursor.getDouble(cursor.getColumnIndexOrThrow("speed"));//скорость

                    Reading reading = new Reading();
                    reading.timeMillis = time;
                    reading.x = Lat;
                    reading.y = Lon;

                    out.add(reading);

                    Point point = new Point(Lat, Lon);
                    allPoints.add(point);

                    int color;
                    // The bands exclude their lower edge: speed 30 gives band 3, 30.1 gives band 4
                    // and 11 gives band 1.
                    if(spee>30){
                        color = 4;
                    }else if (spee>22){
                        color = 3;
                    }else if (spee>11){
                        color = 2;
                    }else {
                        color = 1;
                    }


                    // On a band change the current point is appended to the old segment before
                    // that segment is drawn, and it also starts the new segment, so consecutive
                    // polylines share a vertex. The first row finds a null segment, adds one
                    // point, draws nothing and starts band tracking.
                    if (color != currentColorIndex) {

                        if (currentSegment == null) {
                            currentSegment = new ArrayList<>();
                        }
                        currentSegment.add(point);


                        if (currentSegment.size() > 1) {
                            PolylineMapObject polyline = mapObjects.addPolyline(new Polyline(currentSegment));

                            // The user data is "start:end" in row time units, where end is the
                            // time of the row that closed the segment.
                            polyline.setUserData(segmentStartTime + ":" + time);
                            if (listener != null) {
                                polyline.addTapListener(listener);
                            }


                            // Сегменты со средней скоростью выше 1 м/с
                            Point prevPoint = currentSegment.get(0);
                            float totalDistance = 0;
                            for (int i = 1; i < currentSegment.size(); i++) {
                                float[] results = new float[1];
                                Location.distanceBetween(prevPoint.getLatitude(), prevPoint.getLongitude(),
                                        currentSegment.get(i).getLatitude(), currentSegment.get(i).getLongitude(), results);
                                totalDistance += results[0];
                                prevPoint = currentSegment.get(i);
                            }


                            // Distance is in metres, and the time difference divided by 1000 turns
                            // millisecond times into seconds, so only segments averaging over 1
                            // m/s are kept: 400 m over 300000 ms gives 400 > 300, which is kept.
                            if (totalDistance > (time - segmentStartTime) / 1000.0 ) {
                                out2.add(polyline);
                            }


                            polyline.setStrokeWidth(5); // Толщина линии
                            // The colour follows currentColorIndex, which is the band of the
                            // segment being closed and not the band of the new point: 4 is red, 3
                            // yellow, 2 green and 1 magenta.
                            polyline.setStrokeColor(
                                    currentColorIndex == 4 ? Color.RED :
                                            currentColorIndex == 3 ? Color.YELLOW :
                                                    currentColorIndex == 2 ? Color.GREEN :
                                                            Color.MAGENTA
                            );
                        }

                        currentSegment = new ArrayList<>();
                        currentSegment.add(point);
                        segmentStartTime = time;
                        currentColorIndex = color;

                    } else {
                        if (currentSegment == null) {
                            currentSegment = new ArrayList<>();
                        }
                        currentSegment.add(point);
                    }
                } while (cursor.moveToNext());
            }
            // The last segment is drawn only when it has at least two points; time stays 0 for an
            // empty table, and a zero DATE on the last row also skips the segment.
            if (currentSegment != null && currentSegment.size() > 1 && time != 0) {

                PolylineMapObject polyline = mapObjects.addPolyline(new Polyline(currentSegment));
                polyline.setUserData(segmentStartTime + ":" + time);

                if (listener != null) {
                    polyline.addTapListener(listener);
                }


                // Сегменты со средней скоростью выше 1 м/с
                Point prevPoint = currentSegment.get(0);
                float totalDistance = 0;
                for (int i = 1; i < currentSegment.size(); i++) {
                    float[] results = new float[1];
                    Location.distanceBetween(prevPoint.getLatitude(), prevPoint.getLongitude(),
                            currentSegment.get(i).getLatitude(), currentSegment.get(i).getLongitude(), results);
                    totalDistance += results[0];
                    prevPoint = currentSegment.get(i);
                }


                if (totalDistance > (time - segmentStartTime) / 1000.0 ) {
                    out2.add(polyline);
                }


                polyline.setStrokeWidth(5); // Толщина линии
                polyline.setStrokeColor(
                        currentColorIndex == 4 ? Color.RED :
                                currentColorIndex == 3 ? Color.YELLOW :
                                        currentColorIndex == 2 ? Color.GREEN :
                                                Color.MAGENTA
                );
            }
        } catch (Exception e) {

        } finally {
            // Any exception while reading is swallowed; the cursor is still closed here, and the
            // points read so far are still framed below.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // The box spans every row read, including points whose segments were not added to out2;
        // when no rows were read, nothing is posted.
        if (!allPoints.isEmpty()) {
            double minLat = allPoints.get(0).getLatitude();
            double maxLat = allPoints.get(0).getLatitude();
            double minLon = allPoints.get(0).getLongitude();
            double maxLon = allPoints.get(0).getLongitude();

            for (Point p : allPoints) {
                minLat = Math.min(minLat, p.getLatitude());
                maxLat = Math.max(maxLat, p.getLatitude());
                minLon = Math.min(minLon, p.getLongitude());
                maxLon = Math.max(maxLon, p.getLongitude());
            }
            Point southwest = new Point(minLat, minLon);
            Point northeast = new Point(maxLat, maxLon);
            BoundingBox boundingBox = new BoundingBox(southwest, northeast);

            // Runs on the handler after 300 ms, with the filtered polylines and the box.
            handler.postDelayed(new BackgroundTask2(this, out2, boundingBox, 18), 300);
        }


    }


    @Override
    public final void onMapLoaded(MapLoadStatistics mapLoadStatistics) {
        // Each map load asks the host to fill in the route points, using the listener set in
        // onAttach.
        listener.fillRoutePoints();
    }

}
