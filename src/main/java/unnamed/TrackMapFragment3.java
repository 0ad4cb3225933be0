package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.statistics_day;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows one day's recorded track on the map as polylines coloured by speed band. It must be
 * attached to a statistics_day host.
 */
public class TrackMapFragment3 extends BaseFragment implements MapReadyListener {

    public LibraryEntry googleMap;
    public MapHandle activeTrack;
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
        if (mapFragment != null) {
            ThreadGuard.checkMainThread("getMapAsync must be called on the main thread.");
            MapFragmentHelper fragmentHelper = mapFragment.h0;
            LifecycleDelegate delegate = fragmentHelper.delegate;
            if (delegate != null) {
                ((MapFragmentDelegate) delegate).requestMap(this);
                return rootView;
            }
            // the map is not created yet; the callback runs once it is
            fragmentHelper.pendingCallbacks.add(this);
        }
        return rootView;
    }

    @Override
    public final void onMapReady(LibraryEntry googleMap) {
        this.googleMap = googleMap;
        PageCallback uiSettings;
        try {
            // The UI-settings proxy is fetched once over the binder with transaction 25, then
            // cached on the map object for later calls.
            if (googleMap.uiSettings == null) {
                BinderProxyBase mapDelegate = (MapDelegateProxy) googleMap.delegate;
                Parcel reply = mapDelegate.transactForResult(mapDelegate.obtainData(), 25);
                IBinder binder = reply.readStrongBinder();
                IpcServiceProxy settingsProxy;
                if (binder == null) {
                    settingsProxy = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    settingsProxy = local instanceof IpcServiceProxy ? (IpcServiceProxy) local
                            : new IpcServiceProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
                }
                // The reply parcel is recycled only after the strong binder has been read from it.
                reply.recycle();
                googleMap.uiSettings = new PageCallback(7, settingsProxy);
            }
            uiSettings = (PageCallback) googleMap.uiSettings;
        } catch (RemoteException e) {
            // If the map service cannot be reached, setup stops here, so no style is applied and
            // route points are never requested.
            ActivityUtils.onRemoteException(e);
            return;
        }
        try {
            // transactVoid declares no checked exception; this keeps the catch below legal
            if (false) {
                throw (RemoteException) null;
            }
            BinderProxyBase settings = (IpcServiceProxy) uiSettings.target;
            Parcel obtain = settings.obtainData();
            obtain.writeInt(1);
            settings.transactVoid(obtain, 1);
        } catch (RemoteException e) {
            ActivityUtils.onRemoteException(e);
            return;
        }
        BinderProxyBase delegate7 = (MapDelegateProxy) this.googleMap.delegate;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Wraps this fragment in a binder stub so the map service can call back into it.
            MapCallbackStub wrapper = new MapCallbackStub(this);
            Parcel obtain = delegate7.obtainData();
            ParcelHelper.writeInterface(obtain, wrapper);
            delegate7.transactVoid(obtain, 87);
        } catch (RemoteException e2) {
            ActivityUtils.onRemoteException(e2);
            return;
        }
        // The day style is used when MyMethods.enabled is true, and the night style otherwise.
        if (MyMethods.enabled) {
            this.googleMap.applyStyle(StyleLoader.load(requireContext(), com.talvotro.motorcar.free.R.raw.map_day));
        } else {
            this.googleMap.applyStyle(StyleLoader.load(requireContext(), com.talvotro.motorcar.free.R.raw.map_night));
        }
        // Route points are requested last, after the map, its settings and its style are in place.
        host.fillRoutePoints();
    }

    /**
     * Redraws the track for the calendar's day and refills routePoints with one Reading per stored
     * row. The kept lines and the bounds are handed on 300 ms later.
     */
    public final void drawTrackForDay(Calendar calendar, ArrayList routePoints) {
        try {
            BinderProxyBase mapDelegate = (MapDelegateProxy) googleMap.delegate;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // If this first map call fails, the error is logged and the method returns before
                // routePoints or activeTrack are touched.
                mapDelegate.transactVoid(mapDelegate.obtainData(), 14);
            } catch (RemoteException e) {
                throw new RuntimeWrapperException(10, e);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return;
        }
        activeTrack = null;
        routePoints.clear();
        BoundsBuilder builder = new BoundsBuilder();
        // The latitude range starts inverted, so the first included point sets both south and
        // north.
        builder.south = Double.POSITIVE_INFINITY;
        builder.north = Double.NEGATIVE_INFINITY;
        builder.west = Double.NaN;
        builder.east = Double.NaN;
        // Each day has its own database, named by the calendar day in yyyy-MM-dd under the default
        // locale.
        SQLiteOpenHelper dbHelper = TrackDbHelper.getInstance(getContext(), dayFormat.format(calendar.getTime()));
        ArrayList<TrackLine> tracks = new ArrayList<>();
        // Ordering by _id keeps the points in the order they were stored.
        Cursor cursor = dbHelper.getReadableDatabase().query("Save_Track", null, null, null, null, null, "_id");
        TrackLineOptions polyline = null;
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
                        polyline.addPoint(new LatLng(lat, lon));
                    } else {
                        if (polyline != null) {
                            // The first point of the new band also ends the closing segment, so
                            // neighbouring segments join without a gap.
                            polyline.addPoint(new LatLng(lat, lon));
                            TrackLine track = googleMap.addTrackLine(polyline);
                            // The tag is "start:end", using the DATE values of the segment's first
                            // row and the row that closes it.
                            track.setTag(startTime + ":" + time);
                            List<LatLng> points = track.getPoints();
                            LatLng previous = points.get(0);
                            int distance = 0;
                            for (int i = 1; i < points.size() - 1; i++) {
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
                        polyline = new TrackLineOptions();
                        TrackLineOptions opts = polyline;
                        opts.clickable = true;
                        opts.width = 10;
                        opts.color = colorResourceId;
                        opts.startCap = new StrokeCap(1);
                        opts.endCap = new StrokeCap(1);
                        opts.addPoint(new LatLng(lat, lon));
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
                TrackLine track = googleMap.addTrackLine(polyline);
                track.setTag(startTime + ":" + endTime);
                List<LatLng> points = track.getPoints();
                LatLng previous = points.get(0);
                int distance = 0;
                for (int i = 1; i < points.size() - 1; i++) {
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
        DeferredTask completionTask = new DeferredTask(this, tracks, builder, 9);
        handler.postDelayed(completionTask, 300);
    }
}
