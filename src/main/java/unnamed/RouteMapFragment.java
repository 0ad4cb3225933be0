/*
 * Shows an osmdroid map inside a widget, with a location marker overlay, a place search field
 * backed by a Photon proxy, and a car route drawn as two stacked polylines with start and finish
 * markers. onAttach loads the osmdroid configuration, onCreate reads the module id and
 * preferences, and onCreateView builds the map, search controls, route builder and Photon proxy,
 * then redraws any route kept in the static fields so the route survives the view being rebuilt.
 * onResume and onPause register and unregister the GPS and day/night broadcast receivers and
 * resume or pause the map and overlay. onResume also rebuilds the route builder when the stored
 * API key has changed. requestRoute either starts a background route request or shows a dialog,
 * drawRoute and clearRoute add and remove the route overlays, and applyMapStyle darkens the tiles
 * for night use.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.CustomOsmMapView;
import com.talvotro.motorcar.Navigation.PhotonApi;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;

public class RouteMapFragment extends BaseFragment {
    /**
     * Zero means no id came in the arguments; getModuleElement then falls back to the element
     * parcelled into the arguments.
     */
    public int moduleId = 0;
    public SharedPreferences prefs;
    public Speed_Activity hostActivity;
    public Speed_Activity speedActivity;
    public CustomOsmMapView mapView;
    public float mapBearing = 0.0F;
    public double defaultZoom = 18.0;
    public long lastUpdateTime;
    public BroadcastRegistrar broadcastManager;
    public long lastGpsTime = 0L;
    public boolean searchActive = false;
    public final Handler uiHandler = new Handler();
    public final ArrayList routeWaypoints = new ArrayList<>();
    public ImageButton stopRouteButton;
    public LocationMarkerOverlay locationOverlay;
    public ValueAnimator zoomAnimator;
    public AutoCompleteTextView searchField;
    public Marker startMarker, finishMarker;
    public FolderOverlay routeOverlay;
    /**
     * onPause sets this to 5; no other value is assigned in this class.
     */
    public int stateCode = 0;
    public int mapMode = 0;
    public String apiKey;
    public ArrayAdapter<String> searchAdapter;
    public PhotonApi photonApi;
    public boolean dropdownShown = false;
    public int retryCount = 0;
    public AlertDialog2 routeDialog, infoDialog;
    public final DelayedTask2 gpsTask;
    public final DispatchRunnable dayNightTask;
    public final LocationReceiver gpsReceiver;
    public final LocationReceiver dayNightReceiver;

    /**
     * These statics outlive any one fragment instance, which is what lets onCreateView redraw a
     * route after the view is rebuilt.
     */
    public static RouteResult routeData;
    public static LatLngHolder savedStartPoint;
    public static LatLngHolder savedFinishPoint;
    /**
     * While this list is non-empty, drawRoute does not zoom to the route, so a redrawn route keeps
     * the current view.
     */
    public static ArrayList pendingRoutePoints = new ArrayList<>();

    public IMapController mapController;
    /**
     * requestRoute compares currentPackage against these names to decide whether to start the
     * route request, and to pick the dialog title.
     */
    public String appPackage, huaweiPackage, freePackage, currentPackage;
    public RouteBuilder routeBuilder;

    public RouteMapFragment() {
        // Back closes the search; the delayed task closes it after 6 s without a touch.
        gpsTask = new DelayedTask2(2, this);
        dayNightTask = new DispatchRunnable(7, this);
        gpsReceiver = new LocationReceiver(this, 0);
        dayNightReceiver = new LocationReceiver(this, 1);
    }

    //  методи життєвого циклу
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
            initializeOsmConfiguration((Speed_Activity) context);
        } else {
            ErrorReporter3.report(MessageBuilder.describe(context, new StringBuilder(), " must implement FragmentToActivity"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        if (args != null) {
            moduleId = args.getInt("id");
        }
        broadcastManager = BroadcastRegistrar.forContext(hostActivity);
        prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        ConstraintLayout.LayoutParams params;

        WidgetElement me = getModuleElement();

        if (me == null) {
            return null;
        }
        view = inflater.inflate(R.layout.osm_maps, container, false);
        view.setTag(R.id.WIDGET_ID, me.id);

        // A zero width and height make the view take its size from its four constraints.
        params = new ConstraintLayout.LayoutParams(0, 0);

        // Inside a preview the view is pinned to the preview's guide ids. Elsewhere it uses the
        // element's own anchor ids, and outside a ConstrainedLayout the element also gets a
        // freshly generated view id.
        if (container instanceof preview_layout) {
            params.leftToLeft = R.id.preview_left;
            params.topToTop = R.id.preview_top;
            params.rightToRight = R.id.preview_right;
            params.bottomToBottom = R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            params.leftToLeft = me.leftId;
            params.topToTop = me.topId;
            params.rightToRight = me.rightId;
            params.bottomToBottom = me.bottomId;
        } else {
            boolean resumed = Speed_Activity.isResumed;
            me.viewId = View.generateViewId();
            view.setId(me.viewId);
            params.leftToLeft = me.leftId;
            params.topToTop = me.topId;
            params.rightToRight = me.rightId;
            params.bottomToBottom = me.bottomId;
        }

        view.setLayoutParams(params);
        mapView = view.findViewById(R.id.map_osm);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);

        RotationGestureOverlay rotationOverlay = new RotationGestureOverlay(mapView);
        mapView.getOverlays().add(rotationOverlay);
        // --- УІ ---
        // Найдем AutoCompleteTextView на форме
        searchField = view.findViewById(R.id.autoCompleteSearch);
        searchContainer = view.findViewById(R.id.searchContainer);

        stopRouteButton = view.findViewById(R.id.stopRouteButton);
        stopRouteButton.setOnClickListener(new ClickHandler(9, this));

        mapController = mapView.getController();
        mapController.setZoom(18.0);

        locationOverlay = new LocationMarkerOverlay(this);
        // Inserted at index 0, below the rotation overlay and the route folder added later;
        // drawRoute moves it to the end of the list.
        mapView.getOverlays().add(0, locationOverlay);

        // A zero latitude or longitude counts as no position yet, so the map keeps its default
        // center; a real fix on the equator or the prime meridian is also skipped.
        if (MyService.refLatitude != 0.0 && MyService.refLongitude != 0.0) {
            mapController.setCenter(new LatLngHolder(MyService.refLatitude, MyService.refLongitude));
        }

        // === Инициализация адаптера ===
        searchAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_dropdown_item_1line);
        searchField.setAdapter(searchAdapter);

        searchField.addTextChangedListener(new PhotonSearchWatcher(this));

        searchField.setOnItemClickListener(new ItemClickHandler(this));

        // DONE на клавіатурі
        searchField.setOnEditorActionListener(new EditorActionListener(0, this));

        searchField.setOnTouchListener(new TouchListener(2, this));

        applyMapStyle();

        GestureDetector gsd = new GestureDetector(hostActivity, new MultiTapListener(3, this));

        // Touches on the map are passed to a GestureDetector driven by MultiTapListener.
        mapView.setOnTouchListener(new TouchListener(1, gsd));

        apiKey = prefs.getString("osm_api_key", "YOUR_API_KEY");

        // onResume sets the same four parameters when the key changes, so both lists must be kept
        // alike.
        routeBuilder = new RouteBuilder(apiKey);
        String str = Locale.getDefault().getLanguage();
        routeBuilder.addParam("profile=car");
        routeBuilder.addParam("locale=" + str);
        routeBuilder.addParam("instructions=true");
        routeBuilder.addParam("points_encoded=true");

        routeOverlay = new FolderOverlay();
        mapView.getOverlays().add(routeOverlay);
        // Photon place search: PhotonApi's calls are GET requests to the Photon server.
        boolean contains = PhotonApi.class.isInterface();
        if (contains) {
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(PhotonApi.class);
            while (!arrayDeque.isEmpty()) {
                Class<?> removeFirst = (Class) arrayDeque.removeFirst();
                if (removeFirst.getTypeParameters().length == 0) {
                    Collections.addAll(arrayDeque, removeFirst.getInterfaces());
                } else {
                    StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                    sb.append(removeFirst.getName());
                    Class<PhotonApi> cls = PhotonApi.class;
                    if (removeFirst != cls) {
                        sb.append(" which is an interface of ");
                        sb.append(cls.getName());
                    }
                    String message = sb.toString();
                    throw new IllegalArgumentException(message);
                }
            }
            // Each call made on photonApi is routed through ApiInvocationHandler, which is built
            // on the Photon base URL.
            Object apiInterface = Proxy.newProxyInstance(PhotonApi.class.getClassLoader(), new Class[]{PhotonApi.class}, new ApiInvocationHandler(WebHosts.url("https://photon.komoot.io/")));
            photonApi = (PhotonApi) apiInterface;
            appPackage  = "com.talvotro.motorcar";
            huaweiPackage = "com.talvotro.motorcar.huawei";
            freePackage = "com.talvotro.motorcar.free";
            currentPackage = hostActivity.getApplicationContext().getPackageName();
            // Восстановление сохранённого маршрута
            if (pendingRoutePoints != null && !pendingRoutePoints.isEmpty() && savedStartPoint != null && savedFinishPoint != null && routeData != null) {
                drawRoute(pendingRoutePoints, savedStartPoint, savedFinishPoint);
            }
            return view;
        } else {
            ErrorReporter3.report("API declarations must be interfaces.");
            return null;
        }
    }

    @Override
    public final void onDestroyView() {
        called = true;
        // The animators are cancelled and their listeners dropped, so that no frame update runs
        // against the map view being released here.
        if (locationOverlay != null) {
            if (locationOverlay.animator != null) {
                locationOverlay.animator.cancel();
                locationOverlay.animator.removeAllUpdateListeners();
                locationOverlay.animator = null;
            }
            locationOverlay = null;
        }
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator.removeAllUpdateListeners();
            zoomAnimator = null;
        }
        mapView = null;
    }

    //  життєвого циклу //
    @Override
    public final void onPause() {
        called = true;
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationOverlay != null) {
            locationOverlay.onPause();
        }
        // These two calls must mirror the two register calls in onResume.
        broadcastManager.unregister(gpsReceiver);
        broadcastManager.unregister(dayNightReceiver);
        stateCode = 5;
        // This clears every pending callback on the handler. hideSearch runs afterwards and posts
        // its own runnable 500 ms later, and that runnable still fires while the fragment is
        // paused.
        uiHandler.removeCallbacksAndMessages(null);
        hideSearch();
    }

    @Override
    public final void onResume() {
        called = true;
        // The null checks cover the period after onDestroyView, which clears both references.
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationOverlay != null) {
            locationOverlay.onResume();
        }
        // The route builder, including its locale parameter, is rebuilt only when the stored key
        // differs from the key in use. A language change on its own keeps the old locale until the
        // key changes.
        String currentKey = prefs.getString("osm_api_key", "YOUR_API_KEY");
        if (!apiKey.equals(currentKey)) {
            apiKey = prefs.getString("osm_api_key", "YOUR_API_KEY");
            routeBuilder = new RouteBuilder(apiKey);
            String str = Locale.getDefault().getLanguage();
            routeBuilder.addParam("profile=car");
            routeBuilder.addParam("locale=" + str);
            routeBuilder.addParam("instructions=true");
            routeBuilder.addParam("points_encoded=true");
        }
        broadcastManager.register(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        broadcastManager.register(dayNightReceiver, new IntentFilter("day_night"));
    }

    /**
     * The marker goes straight into the map's overlay list rather than into routeOverlay, so
     * clearRoute has to remove it by reference. It is kept as startMarker only when the title
     * equals the map_start string; any other title replaces finishMarker.
     */
    public final void addRouteMarker(LatLngHolder point, String title) {
        Marker marker = new Marker(mapView);
        marker.setPosition(point);
        marker.setTitle(title);
        Drawable icon = hostActivity.getDrawable(R.drawable.ic_distance);
        if (icon != null) {
            marker.setIcon(icon);
        } else {
            marker.setDefaultIcon();
        }
        // The bottom-center anchor puts the tip of the icon on the point.
        marker.setAnchor(0.5f, 1.0f);
        mapView.getOverlays().add(marker);

        if (title.equals(getString(R.string.map_start))) {
            startMarker = marker;
        } else {
            finishMarker = marker;
        }
    }

    public final void applyMapStyle() {
        if (mapView == null) return;
        // Mode 0 follows MyMethods.enabled and goes dark when it is false. Mode 1 is always light,
        // and any other value, such as 2, is dark.
        int prefMode = prefs.getInt("selected_maps_mode", 0);
        boolean useDark;
        if (prefMode == 0) {
            useDark = !MyMethods.enabled;
        } else {
            useDark = (prefMode != 1);
        }
        mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE); // Всегда установлен стандартный тайл, инверсия на уровне фильтра

        // Если нужно инвертировать карту (ночной режим)
        if (useDark) {
            // Saturation 0 first turns every pixel gray; the second matrix then maps each color
            // channel c to 255 − c and keeps alpha. White tiles therefore turn black, and a gray
            // of 200 becomes 55. Only the tiles overlay gets the filter, so the route, the markers
            // and the location overlay keep their colors.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            matrix.postConcat(new ColorMatrix(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, -1.0F, 0.0F, 0.0F,
                    255.0F, 0.0F, 0.0F, -1.0F, 0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            mapView.getOverlayManager().getTilesOverlay().setColorFilter(filter);
        } else {
            mapView.getOverlayManager().getTilesOverlay().setColorFilter(null);
        }
        mapView.invalidate();
    }

    /**
     * The request runs only when MiscUtils.enabled is set and the package is appPackage or
     * huaweiPackage, or MiscUtils.pending is set. It runs DispatchRunnable4 on a new thread with a
     * two-point list of start then finish. Otherwise a dialog with Ok, close and website buttons
     * is shown, titled dialog_pro_title for appPackage or freePackage and dialog_pro_title_gallery
     * for any other package.
     */
    public final void requestRoute(LatLngHolder start, LatLngHolder finish) {
        if (currentPackage.equals(appPackage) && MiscUtils.enabled || currentPackage.equals(huaweiPackage) && MiscUtils.enabled || MiscUtils.pending && MiscUtils.enabled) {
            ArrayList<LatLngHolder> waypoints = new ArrayList<>();
            waypoints.add(start);
            waypoints.add(finish);
            new Thread(new DispatchRunnable4(this, waypoints, start, finish, 4)).start();
        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(hostActivity);
            dialogBuilder.setPositiveButton("Ok", new RouteDialogClickListener(this, 0));
            dialogBuilder.setNegativeButtonRes(R.string.close, new ButtonClickListener(23));
            dialogBuilder.setNeutralButtonRes(R.string.website, new RouteDialogClickListener(this, 1));
            AlertDialog2 create = dialogBuilder.create();
            if (currentPackage.equals(appPackage) || currentPackage.equals(freePackage)) {
                create.setTitle(getString(R.string.dialog_pro_title));
            } else {
                create.setTitle(getString(R.string.dialog_pro_title_gallery));
            }
            create.show();
        }
    }

    /**
     * Removes both markers and every line in routeOverlay; the static route fields are not touched
     * here.
     */
    public final void clearRoute() {
        if (startMarker != null) {
            mapView.getOverlays().remove(startMarker);
            startMarker = null;
        }
        if (finishMarker != null) {
            mapView.getOverlays().remove(finishMarker);
            finishMarker = null;
        }

        routeOverlay.getItems().clear();
        mapView.invalidate();
    }

    public final void drawRoute(List<LatLngHolder> points, LatLngHolder start, LatLngHolder finish) {
        Polyline line = new Polyline(mapView);
        // A 28-pixel dark, partly transparent line is drawn first and a 20-pixel green line over
        // the same points, which leaves a 4-pixel dark edge on each side of the route.
        line.getOutlinePaint().setColor(Color.argb(180, 0, 0, 0));
        line.getOutlinePaint().setStrokeWidth(28.0f);
        line.getOutlinePaint().setAntiAlias(true);
        line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
        line.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
        // The LatLngHolder points are copied into a GeoPoint list for each polyline.
        line.setPoints(new ArrayList<GeoPoint>(points));
        routeOverlay.add(line);

        Polyline line2 = new Polyline(mapView);
        line2.getOutlinePaint().setColor(Color.parseColor("#28FF00"));
        line2.getOutlinePaint().setStrokeWidth(20.0f);
        line2.getOutlinePaint().setAntiAlias(true);
        line2.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
        line2.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
        line2.setPoints(new ArrayList<GeoPoint>(points));
        routeOverlay.add(line2);

        mapView.invalidate();
        addRouteMarker(start, getString(R.string.map_start));
        addRouteMarker(finish, getString(R.string.map_finish));

        // The view zooms to fit all points with a 150-pixel margin only while pendingRoutePoints
        // is empty. The restore path in onCreateView always has it non-empty, so that path keeps
        // the current view.
        if (pendingRoutePoints.isEmpty()) {
            BoundingBox box = BoundingBox.fromGeoPoints(points);
            mapView.zoomToBoundingBox(box, true, 150);
        }
        // Removing and re-adding the overlay moves it to the end of the list, so it is drawn over
        // the route lines and markers just added.
        mapView.getOverlays().remove(locationOverlay);
        mapView.getOverlays().add(locationOverlay);
    }

    private void initializeOsmConfiguration(Context context) {
        // osmdroid reads its settings (cache paths, user agent...) from the "osmdroid" preferences,
        // writing the defaults there on first use; the tile servers are told the app's package.
        Configuration.getInstance().load(context, context.getSharedPreferences("osmdroid", 0));
        Configuration.getInstance().setUserAgentValue(this.hostActivity.getPackageName());
    }

    /**
     * Returns the widget to its plain map state. It cancels gpsTask, has a WidgetFragment3 parent
     * reapply its layout, hides the search box and stop button, lets the location overlay draw
     * again, clears the pager-swipe and dragged-widget flags, closes the keyboard and dropdown,
     * and posts an OwnerRunnable 500 ms later. It uses the views and overlay without null checks,
     * so it needs a created view.
     */
    public final void hideSearch() {
        gpsTask.cancel();
        if (parentFragment instanceof WidgetFragment3) {
            ((WidgetFragment3) parentFragment).applyLayoutParams();
        }
        Runnable runnable = new OwnerRunnable(this, 6);
        uiHandler.postDelayed(runnable, 500);
        dropdownShown = false;
        searchContainer.setVisibility(View.GONE);
        stopRouteButton.setVisibility(View.GONE);
        searchActive = false;
        LocationMarkerOverlay overlay = this.locationOverlay;
        overlay.enabled = true;
        View ownerMap = overlay.owner.mapView;
        if (ownerMap != null) {
            ownerMap.invalidate();
        }
        Custom_Pager.mapKeepsSwipe = false;
        WidgetEditFragment.f_DraggedWidget = false;
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchField.dismissDropDown();
    }

    /**
     * Gives the approximate distance in meters from p to segment ab, with coordinates in degrees.
     * It treats one degree of latitude as 111000 m and one degree of longitude as that times the
     * cosine of p's latitude, then measures on that flat plane. A zero-length segment returns the
     * straight distance from p to a.
     */
    public static double distanceToSegment(LatLngHolder p, LatLngHolder a, LatLngHolder b) {
        double latFactor = 111000;
        double lonFactor = latFactor * Math.cos(Math.toRadians(p.latitude));
        double ax = a.longitude * lonFactor;
        double ay = a.latitude * latFactor;
        double bx = b.longitude * lonFactor;
        double by = b.latitude * latFactor;
        double px = p.longitude * lonFactor;
        double py = p.latitude * latFactor;
        double dx = bx - ax;
        double dy = by - ay;
        if (dx == 0 && dy == 0) {
            dx = px - ax;
            dy = py - ay;
            return Math.sqrt(dy * dy + dx * dx);
        }
        // t is p's projection along ab, clamped to 0..1 so the nearest point stays on the segment.
        // For example, with a at (0,0), b at lat 0, lon 0.001, and p at lat 0.001, lon 0.0005: dx
        // = 111, dy = 0, px = 55.5, py = 111, so t = 0.5, the nearest point is (55.5, 0) and the
        // result is 111 m.
        double t = ((py - ay) * dy + (px - ax) * dx) / (dx * dx + dy * dy);
        t = Math.max(0, Math.min(1, t));
        dx = px - (ax + t * dx);
        dy = py - (ay + t * dy);
        return Math.sqrt(dy * dy + dx * dx);
    }
    public TextInputLayout searchContainer;

    /**
     * A non-zero moduleId looks the element up in Speed_Activity. Otherwise the element is read
     * from the arguments under "SaveLoadModuleElement", and the result is null when there are no
     * arguments.
     */
    public final WidgetElement getModuleElement() {
        WidgetElement me;
        if (moduleId != 0) {
            me = Speed_Activity.getModuleElement(moduleId);
        } else {
            Bundle args = this.arguments;
            if (args != null) {
                me = args.getParcelable("SaveLoadModuleElement");
            } else {
                me = null;
            }
        }
        return me;
    }
}
