/*
 * Runs as a foreground navigation service. A BUILD_ROUTE start command records the destination and
 * asks the Yandex MapKit driving router for one route from MyService's reference position, and the
 * results go to NaviRouteListener. Route, lane and distance state lives in volatile static fields,
 * so it outlives any one instance; resetState clears it on STOP and in onDestroy. GPS updates
 * arrive through a local broadcast receiver registered in onCreate, and UI updates go out as local
 * broadcasts. updateOverlay draws a draggable floating window with the distance text and posts
 * work to the main thread when the lane set changes.
 */
package com.talvotro.motorcar.Navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.RequestPoint;
import com.yandex.mapkit.RequestPointType;
import com.yandex.mapkit.directions.DirectionsFactory;
import com.yandex.mapkit.directions.driving.DrivingOptions;
import com.yandex.mapkit.directions.driving.DrivingRoute;
import com.yandex.mapkit.directions.driving.DrivingRouter;
import com.yandex.mapkit.directions.driving.DrivingRouterType;
import com.yandex.mapkit.directions.driving.DrivingSession;
import com.yandex.mapkit.directions.driving.Lane;
import com.yandex.mapkit.directions.driving.LaneDirection;
import com.yandex.mapkit.directions.driving.LaneSign;
import com.yandex.mapkit.directions.driving.VehicleOptions;
import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.CompatApi;
import unnamed.DispatchingBroadcastReceiver;
import unnamed.LaneGroup;
import unnamed.LocalBroadcaster;
import unnamed.NaviRouteListener;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelFactory;
import unnamed.OverlayDragListener;
import unnamed.RouteManeuver;
import unnamed.RunnableDispatcher;
import unnamed.TtsInitListener;

public class navi_yandex_service extends Service {

    /**
     * Lane groups for the current sign, filled by collectLaneInfos and hashed by updateOverlay to
     * detect changes; resetState swaps in a fresh list rather than clearing this one.
     */
    public static volatile ArrayList<LaneGroup> laneInfos = new ArrayList<>();
    public static volatile ArrayList<RouteManeuver> routePoints;
    public static volatile DrivingRoute currentRoute;
    public static volatile Point destinationPoint;
    public static volatile Double lastDistance;
    public static volatile Double lastEta;
    public static volatile LaneSign currentLaneSign;
    public static volatile List<Point> routeLegs;

    public boolean uiUpdated;
    public double lastSpeed;
    /**
     * Initial overlay position in pixels, used only until the saved position is read from
     * preferences; the preference defaults repeat these values.
     */
    public final int overlayY = 200, overlayX = 100;
    public long lastUpdateTime = 0, startTime = 0;
    public static String lastAction = "";
    public static int routeIndex;
    public String lastSpokenText;
    /**
     * Hash of the lane set last seen by updateOverlay. It starts at 0 while an empty set hashes to
     * 7, so the first call always counts as a change.
     */
    public int laneHash = 0;
    public static volatile int lastLaneHash = -1;
    public View overlayView;
    public TextView distanceView;
    public static volatile double lastLatitude, lastLongitude;

    public WindowManager windowManager;
    public LinearLayout lanesContainer;
    public WindowManager.LayoutParams overlayParams;
    public TextToSpeech tts;

    public LocalBroadcaster localBroadcaster;
    public DispatchingBroadcastReceiver gpsReceiver;
    public boolean overlayAttached, routeActive;
    private DrivingRouter drivingRouter;
    private DrivingSession drivingSession;

    @Override
    public final void onCreate() {
        super.onCreate();
        localBroadcaster = LocalBroadcaster.getInstance(this);
        // Android 8+ требует создания канала уведомлений
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before the foreground notification is built and posted
            // below, since Android 8+ ties every notification to a channel.
            NotificationManager manager = (NotificationManager) CompatApi.getNotificationManager(this);
            NotificationChannel channel = NotificationChannelFactory.createChannel();
            manager.createNotificationChannel(channel);
        }

        NotificationBuilder notiBuilder = new NotificationBuilder(this, "nav");
        notiBuilder.contentTitle = NotificationBuilder.limitText(getString(R.string.nav_activ));
        notiBuilder.contentText = NotificationBuilder.limitText(getString(R.string.nav_go));
        notiBuilder.notification.icon = android.R.drawable.ic_menu_directions;
        notiBuilder.setFlag(2, true);
        Notification notification = notiBuilder.build();
        startForeground(3001, notification);

        // The TTS engine initializes asynchronously and reports the outcome to the listener, so it
        // may not be ready to speak right after this line.
        tts = new TextToSpeech(this, new TtsInitListener(this));
        gpsReceiver = new DispatchingBroadcastReceiver(3, this);
        // Balanced by the unregister call in onDestroy.
        localBroadcaster.registerReceiver(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        Log.d("NaviYandexService", "Сервис создан");
        }

    /**
     * Puts all static route state back to its defaults: routeIndex 0, lastLaneHash -1, an empty
     * lane list and nulls for route, destination, legs, maneuvers, sign and the last distance and
     * ETA. Because these fields are static, skipping this would let the next service instance
     * start with the previous route.
     */
    public static void resetState() {
        laneInfos = new ArrayList<>();
        lastLaneHash = -1;
        lastAction = "";
        currentRoute = null;
        routeLegs = null;
        routePoints = null;
        destinationPoint = null;
        routeIndex = 0;
        lastDistance = null;
        lastEta = null;
        currentLaneSign = null;
    }

    @Override
    public final void onDestroy() {
        localBroadcaster.unregisterReceiver(gpsReceiver);

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        resetState();

        // The overlay exists only after the first updateOverlay call, so a service stopped before
        // any update has nothing to remove.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }

        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("NaviYandexService", "onStartCommand, action = " + (intent != null ? intent.getAction() : "null"));

        if (intent != null && Objects.equals(intent.getAction(), "BUILD_ROUTE")) {
            double lat = intent.getDoubleExtra("lat", 0);
            double lon = intent.getDoubleExtra("lon", 0);
            Log.d("NaviYandexService", "Received coordinates: " + lat + ", " + lon);

            // Both extras default to 0. A missing coordinate, or a real one lying exactly on the
            // equator or prime meridian, therefore skips the route request.
            if (lat != 0 && lon != 0) {
                Point target = new Point(lat, lon);
                requestRoute(target);
            }

        }else if (intent != null && Objects.equals(intent.getAction(), "STOP")) {
            resetState();
            // -1 for latitude, longitude and speed is what receivers get when navigation stops.
            sendUiUpdate(-1.0, -1.0, -1.0);
            stopSelf();
        }

        // Asks the system to recreate the service after it is killed. Such a restart can deliver a
        // null intent, which both checks above ignore.
        return START_STICKY;
    }

    /**
     * Flat approximation with 111,000 m per degree of latitude and longitude degrees scaled by the
     * cosine of p1's latitude. Example: at latitude 60° (cos 0.5), a 0.001° latitude step and a
     * 0.002° longitude step each give 111 m, about 157 m combined.
     */
    public static double distanceBetween(Point p1, Point p2) {
        double lat1 = p1.getLatitude();
        double lon1 = p1.getLongitude();
        double lat2 = p2.getLatitude();
        double lon2 = p2.getLongitude();

        double latDiffMeters = (lat2 - lat1) * 111_000;
        double lonDiffMeters = (lon2 - lon1) * (Math.cos(Math.toRadians(lat1)) * 111_000);

        return Math.sqrt(latDiffMeters * latDiffMeters + lonDiffMeters * lonDiffMeters);
    }

    /**
     * Shortest distance from p to segment ab, after projecting all three points to planar metres
     * using p's latitude for the longitude scale.
     */
    public static double distanceToSegment(Point p, Point a, Point b) {
        double latToMeters = 111_000;
        double lonToMeters = 111_000 * Math.cos(Math.toRadians(p.getLatitude()));

        double ax = a.getLongitude() * lonToMeters;
        double ay = a.getLatitude() * latToMeters;
        double bx = b.getLongitude() * lonToMeters;
        double by = b.getLatitude() * latToMeters;
        double px = p.getLongitude() * lonToMeters;
        double py = p.getLatitude() * latToMeters;

        double abx = bx - ax;
        double aby = by - ay;
        double apx = px - ax;
        double apy = py - ay;

        // если точка-отрезок совпадают
        if (abx == 0 && aby == 0) {
            return Math.sqrt(apy * apy + apx * apx);
        }

        // параметр t проекции (точка на прямой)
        double t = (apx * abx + apy * aby) / (abx * abx + aby * aby);
        // Clamping keeps the nearest point on the segment rather than on its extended line. With
        // a=(0,0), b=(0,100) and p=(0,150) in metres, t=1.5 becomes 1 and the result is 50 m, the
        // distance to b.
        t = Math.max(0, Math.min(1, t));  // ограниваем в пределах [0,1]

        // ближайшая точка на линии
        double projX = ax + t * abx;
        double projY = ay + t * aby;

        // расстояние от P до ближайшей точки
        return Math.sqrt((py - projY) * (py - projY) + (px - projX) * (px - projX));
    }

    /**
     * From 1000 m it shows kilometres with one decimal (1500 → 1.5 км). Below that it truncates to
     * whole metres (999.9 → 999 метров). The decimal separator follows the default locale.
     */
    public static String formatMetricDistance(double meters) {
        if (meters >= 1000) {
            double km = meters / 1000.0;
            return String.format(Locale.getDefault(), "%.1f км", km);
        } else {
            return String.format(Locale.getDefault(), "%d метров", (int) meters);
        }
    }

    /**
     * Appends one LaneGroup per lane of currentLaneSign, copying its directions and highlighted
     * direction. currentLaneSign must be non-null. Existing entries in laneInfos are kept, so a
     * caller that wants only the current sign needs a fresh list first.
     */
    public static void collectLaneInfos() {
        for (Lane lane : currentLaneSign.getLanes()) {
            LaneGroup laneGroup = new LaneGroup();
            Log.d("set_laneInfos", "directions " + lane.getDirections() +
                    " |highlightedDirection| " + lane.getHighlightedDirection());
            laneGroup.directions.addAll(lane.getDirections());
            laneGroup.highlightedDirection = lane.getHighlightedDirection();
            laneInfos.add(laneGroup);
        }
    }

    /**
     * Sets destinationPoint before the asynchronous search starts. The origin is MyService's
     * reference position, and only one route is requested. Results are delivered to
     * NaviRouteListener; the router and session are kept in fields rather than locals.
     */
    public final void requestRoute(Point target) {
        destinationPoint = target;
        Point origin = new Point(MyService.refLatitude, MyService.refLongitude);

        DrivingOptions drivingOptions = new DrivingOptions();
        drivingOptions.setRoutesCount(1);

        ArrayList<RequestPoint> points = new ArrayList<>();
        points.add(new RequestPoint(origin, RequestPointType.WAYPOINT, null, null, null));
        points.add(new RequestPoint(target, RequestPointType.WAYPOINT, null, null, null));

        drivingRouter = DirectionsFactory.getInstance()
                .createDrivingRouter(DrivingRouterType.COMBINED);
        drivingSession = drivingRouter.requestRoutes(
                        points,
                        drivingOptions,
                        new VehicleOptions(),
                        new NaviRouteListener(this)
                );
    }

    /**
     * MyService.speedUnitIndex 0 selects metric and any other value selects imperial. Metric: 2500
     * → 2.5 plus the km label; values under 1000 are rounded to whole metres. Imperial: 150 m is
     * 0.093 mi, below 0.1, so it shows about 492 ft, while 2000 m shows 1.2 mi. distance must be
     * non-null because it is unboxed.
     */
    public final String formatDistance(Double distance) {
        int unit = MyService.speedUnitIndex;
        if (unit == 0) { // км/ч
            if (distance < 1000) {
                return Math.round(distance) + " " + getString(R.string.m);
            } else {
                double km = distance / 1000.0;
                return String.format(Locale.getDefault(), "%.1f %s", km, getString(R.string.km));
            }
        } else { // миль/ч
            double miles = distance / 1609.34;
            if (miles < 0.1) {
                double feet = miles * 5280;
                return Math.round(feet) + " " + getString(R.string.ft);
            } else {
                return String.format(Locale.getDefault(), "%.1f %s", miles, getString(R.string.ml));
            }
        }
    }

    /**
     * The extras are boxed Doubles under the action yandex_service_update, sent through the same
     * local broadcaster used for the GPS receiver.
     */
    public final void sendUiUpdate(Double lat, Double lon, Double speed){
        Log.d("NaviYandexService", "sendUiUpdateBroadcast: отправка broadcast");
        Intent intent = new Intent("yandex_service_update");
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("speedMS", speed);
        localBroadcaster.sendBroadcast(intent);
    }

    /**
     * Creates the overlay window on the first call. On every call it makes the overlay visible,
     * posts work to the main thread only when the lane set's hash has changed, and sets the
     * distance text.
     */
    public final void updateOverlay(String distance) {
        if (overlayView == null) {
            // Первый запуск: создаём overlayView
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(this);
            overlayView = inflater.inflate(R.layout.overlay_lanes, null);
            lanesContainer = overlayView.findViewById(R.id.lanesContainer);
            distanceView = overlayView.findViewById(R.id.distanceText);

            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY // новые Android
                    : WindowManager.LayoutParams.TYPE_PHONE;              // старые

            overlayParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT
            );

            overlayParams.x = overlayX;
            overlayParams.y = overlayY;
            overlayParams.gravity = Gravity.TOP | Gravity.START;
            overlayView.setOnTouchListener(new OverlayDragListener(this));

            // The view is added at the default position first and then moved to the position saved
            // under lane_overlay_x and lane_overlay_y in widget_pref.
            windowManager.addView(overlayView, overlayParams);

            SharedPreferences prefs = getSharedPreferences("widget_pref", 0);
            overlayParams.x = prefs.getInt("lane_overlay_x", 100);
            overlayParams.y = prefs.getInt("lane_overlay_y", 200);
            windowManager.updateViewLayout(overlayView, overlayParams);
        }

        overlayView.setVisibility(View.VISIBLE);

        // Order-sensitive hash over every lane's directions and highlighted direction, with seed 7
        // and multiplier 31; a null highlight counts as 0. It decides only whether the main-thread
        // work is posted.
        int value = 7;
        for (LaneGroup laneGroup : laneInfos) {
            for (LaneDirection dir :laneGroup.directions) {
                value = value * 31 + dir.hashCode();
            }

            value = value * 31 + (laneGroup.highlightedDirection != null ? laneGroup.highlightedDirection.hashCode() : 0);
        }

        if (value != laneHash){
            Log.d("LANE1122", "laneInfos != lanes_current");
            laneHash = value;
            if (overlayView != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new RunnableDispatcher(16, this));
            }
        }

        // Runs on the calling thread, unlike the lane work posted above.
        distanceView.setText(distance);
    }

    /**
     * 45° and 90° turns to each side get their own icon, and every other direction uses the
     * straight icon. Highlighted lanes are tinted white and the rest grey, each scaled to fill its
     * parent.
     */
    public final ImageView createLaneImage(LaneDirection action, boolean highlight) {
        ImageView img = new ImageView(this);
        int resId;

        switch (action) {
            case RIGHT45:
                resId = R.drawable.lane_right_45;
                break;
            case LEFT45:
                resId = R.drawable.lane_left_45;
                break;
            case RIGHT90:
                resId = R.drawable.lane_right;
                break;
            case LEFT90:
                resId = R.drawable.lane_left;
                break;
            default:
                resId = R.drawable.lane_straight;
                break;
        }

        Drawable drawable = getDrawable(resId);
        // If the drawable can't be loaded, an empty ImageView without layout params is returned.
        if (drawable == null) return img;
        // mutate gives this icon its own state, so the tint doesn't spread to other uses of the
        // same drawable resource.
        drawable = drawable.mutate();
        drawable.setTint(highlight ? 0xFFFFFFFF : 0xFF888888);
        img.setImageDrawable(drawable);
        img.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return img;
    }
}
