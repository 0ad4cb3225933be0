/*
 * Shows a live map widget with traffic, address search, a route overlay and an animated location
 * marker. onCreateView builds the map, its object collections and the search UI. onStart and
 * onStop register and unregister three broadcast receivers, which hand GPS and route updates to
 * updateRoute. updateRoute reads the route state held in static fields of navi_yandex_service.
 * From that state it draws speed-coloured segments, snaps the position onto the current segment,
 * steers the camera and animates the marker. Helper listener classes get this fragment in their
 * constructors and work directly on its public fields.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.custom_map_yandex;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;
import com.google.android.material.textfield.TextInputLayout;
import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.directions.driving.DrivingRoute;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.map.RotationType;
import com.yandex.mapkit.navigation.JamSegment;
import com.yandex.mapkit.search.SearchFactory;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchManagerType;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.SuggestSession;
import com.yandex.mapkit.traffic.TrafficLayer;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment passes itself to the custom map view through set_interface, so map events come back
 * here as MapEventListener callbacks.
 */
public class NaviMapFragment extends BaseFragment implements MapEventListener {

    /**
     * Set to the same object as hostActivity in onAttach. getModuleElement only dereferences it
     * before calling the static Speed_Activity lookup.
     */
    public Speed_Activity activityInterface;
    public Speed_Activity hostActivity;
    public BroadcastRegistrar broadcastHub;

    /**
     * Built during field initialisation with a reference to this fragment, before any view exists,
     * so it must not touch views until onCreateView has run.
     */
    public final SuggestResponseListener mapTapListener = new SuggestResponseListener(this);

    public custom_map_yandex mapView;

    /**
     * Stays 0 when the arguments carry no "id". In that case getModuleElement falls back to the
     * parcelled element.
     */
    public int moduleId = 0;

    // Camera state
    public float azimuth = 0;
    /**
     * Loaded from the "Yandex_tilt" preference in onCreateView and reused for every camera
     * position this fragment builds.
     */
    public float tilt = 0;

    // Map object collections
    public Map map;
    /**
     * onCreateView adds markerCollection and jamPolylineCollection, and updateRoute clears them
     * together whenever the route changes or disappears.
     */
    public MapObjectCollection markerCollection;
    /**
     * Holds one polyline per jam segment; routePolylines keeps the same objects in the same order.
     */
    public MapObjectCollection jamPolylineCollection;
    /**
     * Created by createLocationMarker and cleared and nulled in onDestroyView, which also removes
     * the location marker from the map.
     */
    public MapObjectCollection locationCollection;
    /**
     * At most one pin exists, because placePin removes the previous one first. It is added to the
     * root map objects, so route clears leave it in place.
     */
    public PlacemarkMapObject pinMarker;

    // Location marker
    public PlacemarkMapObject locationMarker;
    /**
     * Both animators are replaced on each moving update and cancelled when the marker stops or the
     * view is destroyed, so their listeners don't outlive the marker.
     */
    public ValueAnimator bearingAnimator;
    public ValueAnimator positionAnimator;
    /**
     * A null value makes the next moving update place the marker directly instead of animating
     * from an old spot.
     */
    public Point lastPosition = null;
    /**
     * The start angle for the next bearing animation, updated to the new bearing after every call
     * to animateLocation.
     */
    public float lastBearing = 0;
    public long lastUpdateMillis;

    public SearchManager searchManager;
    public SuggestSession suggestSession;
    public Session searchSession;
    public SuggestListener suggestListener;
    public TextInputLayout searchContainer;

    public EditText searchEditText;
    public RecyclerView suggestList;
    public View bottomPanel;
    public TextView addressView;

    public ImageButton fullscreenButton;

    public ImageButton stopRouteButton;
    public TextView speedLimitView;

    /**
     * Index i matches jam segment i and the route span from point i to i+1, which lets the
     * passed-segment hiding address polylines by route index.
     */
    public final ArrayList<PolylineMapObject> routePolylines = new ArrayList<>();
    /**
     * updateRoute rebuilds the polylines only when the route id differs from this. Resetting it to
     * null in onDestroyView forces a rebuild for the next view.
     */
    public String currentRouteId;

    public boolean pendingFlag = false;
    public boolean pendingRedraw = false;

    /**
     * The highest routePolylines index already hidden, or -1 when none is. It only grows until the
     * next rebuild resets it.
     */
    public int lastJamIndex = -1;

    public ItemAdapter suggestAdapter;

    /**
     * Used directly as the width and height in pixels of both generated marker bitmaps.
     */
    private static final int ICON_SIZE_DP = 100;

    /**
     * Shows the stop-route button only while this is true and a route exists; hideSearchPanel
     * clears it.
     */
    public boolean routeActive = false;

    /**
     * Filled with fixed package names in onCreateView, next to the running application's package
     * name.
     */
    public String mainPackageName;
    public String huaweiPackageName;
    public String freePackageName;
    public String currentPackageName;

    /**
     * Each helper below gets this fragment plus an integer that selects which behaviour it runs.
     */
    public final MapBroadcastReceiver nightModeReceiver = new MapBroadcastReceiver(this, 0);

    public final DelayedTask2 closePanelTask = new DelayedTask2(3, this);

    public final DispatchRunnable updateTask = new DispatchRunnable(8, this);

    public final CameraUpdateReceiver gpsReceiver = new CameraUpdateReceiver(this);

    /**
     * Records which icon the marker currently shows, so animateLocation redraws it only when the
     * moving state changes.
     */
    public boolean arrowIconShown = false;

    private static final float DEFAULT_ZOOM_LEVEL = 18f;
    /**
     * Starts at the default of 18 and sets the zoom of route-follow camera moves; the first camera
     * placement always uses the default.
     */
    public float zoomLevel = DEFAULT_ZOOM_LEVEL;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static so helpers can call it with a fragment reference. It cancels the pending close task
     * first so it can't fire again after the panel is already hidden, then resets the shared pager
     * and drag flags so swipes and widget dragging resume.
     */
    public static void hideSearchPanel(NaviMapFragment mapFragment) {
        mapFragment.closePanelTask.cancel();
        BaseFragment fragment = mapFragment.parentFragment;
        if (fragment instanceof WidgetFragment3) {
            ((WidgetFragment3) fragment).applyLayoutParams();
        }
        mapFragment.searchContainer.setVisibility(View.GONE);
        mapFragment.stopRouteButton.setVisibility(View.GONE);
        mapFragment.fullscreenButton.setVisibility(View.GONE);
        mapFragment.routeActive = false;
        Custom_Pager.mapKeepsSwipe = false;
        WidgetEditFragment.f_DraggedWidget = false;
    }

    /**
     * Created only inside onCreateView, so it stays null if view creation failed earlier; onStop
     * checks for that.
     */
    public MapBroadcastReceiver yandexUpdateReceiver;

    /**
     * Copies the drawable into a new ARGB_8888 bitmap of its intrinsic size. For the 100 by 100
     * icons here, the result is a fresh 100 by 100 bitmap. A zero intrinsic size would make
     * Bitmap.createBitmap throw.
     */
    public static Bitmap drawableToBitmap(@NonNull BitmapDrawable bitmapDrawable) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        bitmapDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bitmapDrawable.draw(canvas);
        return createBitmap;
    }

    // Anchors the widget view to the preview bounds or to the module's stored anchors
    public static void applyConstraints(ViewGroup container, View view, WidgetElement module) {
        // A size of 0 by 0 means "match constraints" in ConstraintLayout, so the view stretches to
        // fill the box between its four anchors.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        if (container instanceof preview_layout) {
            // Inside a preview, the widget is pinned to the preview's fixed guide views rather
            // than to the module's own anchors.
            params.leftToLeft = R.id.preview_left;
            params.topToTop = R.id.preview_top;
            params.rightToRight = R.id.preview_right;
            params.bottomToBottom = R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            // In a ConstrainedLayout, the view keeps its existing id and takes the module's stored
            // anchor ids.
            params.leftToLeft = module.leftId;
            params.topToTop = module.topId;
            params.rightToRight = module.rightId;
            params.bottomToBottom = module.bottomId;
        } else {
            // Otherwise the view gets a freshly generated id, which is also written back into
            // module.viewId so other constraints can refer to this view.
            view.setId(module.viewId = View.generateViewId());
            params.leftToLeft = module.leftId;
            params.topToTop = module.topId;
            params.rightToRight = module.rightId;
            params.bottomToBottom = module.bottomId;
        }
        view.setLayoutParams(params);
    }

    @Override
    public final void          onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {

            hostActivity = (Speed_Activity) context;
        }

            if (context instanceof Speed_Activity) {
                activityInterface = (Speed_Activity) context;
            } else {
                ErrorReporter3.report(context + " must implement FragmentToActivity");
            }
        }

    @Override
    public final void     onCreate(Bundle savedInstanceState) {
        // Reads the module id from the fragment arguments, gets the broadcast hub for the host
        // activity and sets up MapKit through a helper before onCreateView creates the map view.
        super.onCreate(savedInstanceState);

        if (arguments != null) {
            moduleId = arguments.getInt("id");
        }
        broadcastHub = BroadcastRegistrar.getInstance(hostActivity);

        MyMethods.initMapKitWithRandomKey(requireContext());
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view when no module element can be found, or when any setup step throws; the
        // exception is logged under "navi_yandex".
        WidgetElement module = getModuleElement();
        if (module == null) return null;

        try {
            View view = inflater.inflate(R.layout.yandex_maps, container, false);
            // The widget id is stored as a view tag so the view can be matched back to its module.
            view.setTag(R.id.WIDGET_ID, module.id);

            applyConstraints(container, view, module);


            mapView = view.findViewById(R.id.map_yandex);
            mapView.set_interface(this);

            speedLimitView = view.findViewById(R.id.speedLimitView);
            searchContainer = view.findViewById(R.id.searchContainer);

            // Traffic is drawn on this map window as soon as it is created.
            TrafficLayer trafficLayer = MapKitFactory.getInstance().createTrafficLayer(mapView.getMapWindow());
            trafficLayer.setTrafficVisible(true);

            map = mapView.getMapWindow().getMap();
            markerCollection = map.getMapObjects().addCollection();
            jamPolylineCollection = map.getMapObjects().addCollection();

            // The saved tilt falls back to the current field value, which is 0 when no tilt has
            // been saved.
            tilt = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getFloat("Yandex_tilt", tilt);

            mainPackageName = "com.talvotro.motorcar";
            huaweiPackageName = "com.talvotro.motorcar.huawei";
            freePackageName = "com.talvotro.motorcar.free";
            currentPackageName = hostActivity.getApplicationContext().getPackageName();


            // Mode 1 forces day, mode 2 forces night, and mode 0 follows MyMethods.enabled
            // inverted: enabled true gives day, false gives night. Other values leave the map's
            // default.
            switch (hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("selected_maps_mode", 0)) {
                case 1:
                    map.setNightModeEnabled(false);
                    break;
                case 2:
                    map.setNightModeEnabled(true);
                    break;
                case 0:
                    map.setNightModeEnabled(true ^ MyMethods.enabled);
                    break;
            }


            addressView = view.findViewById(R.id.addressText);
            bottomPanel = view.findViewById(R.id.bottomPanel);
            stopRouteButton = view.findViewById(R.id.stopRouteButton);

            // Must come after map is assigned, because the marker and its icon colour both read
            // from the map.
            createLocationMarker();
            searchEditText = view.findViewById(R.id.searchEditText);

            searchManager = SearchFactory.getInstance().createSearchManager(SearchManagerType.COMBINED);
            suggestSession = searchManager.createSuggestSession();

            fullscreenButton = view.findViewById(R.id.fullscreenButton);
            fullscreenButton.setImageResource(R.drawable.ic_map_no_full);
            // The integer picks the action: 0 for the fullscreen button, 1 for stop route and 2
            // for cancel, as wired below.
            fullscreenButton.setOnClickListener(new MapControlClickListener(this,0));

            searchEditText.addTextChangedListener(new SearchTextWatcher(this));

            searchEditText.setOnEditorActionListener(new EditorActionListener(1, this));

            LayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);
            ViewInsetsHelper.setInsetsListener(view, layoutChangeListener);

            suggestList = view.findViewById(R.id.suggestList);
            // The adapter gets its own LayoutChangeListener instance as the item callback,
            // separate from the one used for insets.
            suggestAdapter = new ItemAdapter(new LayoutChangeListener(this));
            suggestList.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
            suggestList.setAdapter(suggestAdapter);

            stopRouteButton.setOnClickListener(new MapControlClickListener(this,1));
            view.findViewById(R.id.cancelButton).setOnClickListener(new MapControlClickListener(this,2));

            view.findViewById(R.id.routeButton).setOnClickListener(new ButtonClickListener(this, 1, view));

            // The first camera uses the service's reference coordinates, zoom 18, azimuth 0 and
            // the saved tilt, and runs without animation.
            map.move(new CameraPosition(new Point(MyService.refLatitude, MyService.refLongitude), DEFAULT_ZOOM_LEVEL, azimuth, tilt));


            // Created here but registered in onStart, which the lifecycle runs after onCreateView.
            yandexUpdateReceiver = new MapBroadcastReceiver(this, 1);


            if (navi_yandex_service.currentRoute != null) {
                // The -1.0 values for lat and lon skip projection and camera follow, so only the
                // overlay, stop button and speed-limit view are refreshed for a route that already
                // exists.
                updateRoute(-1.0, -1.0, -1.0);
            }

            return view;
        } catch (Exception e) {
            Log.e("navi_yandex", "onCreateView error", e);
            return null;
        }
    }

    @Override
    public final void onDestroyView() {
        // Cancels both animators so their listeners stop moving a marker that is about to go. It
        // then drops the location collection and resets route tracking, so a recreated view starts
        // clean.
        super.onDestroyView();

        if (bearingAnimator != null) {
            bearingAnimator.cancel();
            bearingAnimator = null;
        }
        if (positionAnimator != null) {
            positionAnimator.cancel();
            positionAnimator = null;
        }

        if (locationCollection != null) {
            locationCollection.clear();
            locationCollection = null;
        }
        locationMarker = null;
        lastPosition = null;
        currentRouteId = null;
    }

    @Override
    public final void          onStop() {
        // Mirrors onStart, and does nothing when onCreateView failed and left mapView null.
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
            MapKitFactory.getInstance().onStop();

            broadcastHub.unregister(gpsReceiver);
            broadcastHub.unregister(nightModeReceiver);
            if (yandexUpdateReceiver != null)
                broadcastHub.unregister(yandexUpdateReceiver);
        }
    }

    @Override
    public final void          onStart() {
        // Starts MapKit and the map view, then subscribes the three receivers to their broadcast
        // actions. In mode 0 only, it turns night mode over if it no longer matches
        // MyMethods.enabled. For example, enabled true with night on switches night off. Modes 1
        // and 2 keep what onCreateView set.
        super.onStart();
        if (mapView != null) {
            MapKitFactory.getInstance().onStart();
            mapView.onStart();

            broadcastHub.register(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
            broadcastHub.register(nightModeReceiver, new IntentFilter("day_night"));
            broadcastHub.register(yandexUpdateReceiver, new IntentFilter("yandex_service_update"));

            switch (hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("selected_maps_mode", 0)) {
                case 0:
                    if (MyMethods.enabled) {
                        if (map.isNightModeEnabled()) {
                            map.setNightModeEnabled(true ^ MyMethods.enabled);
                            return;
                        }
                    }
                    if (!MyMethods.enabled) {
                        if (!map.isNightModeEnabled()) {
                            map.setNightModeEnabled(true ^ MyMethods.enabled);
                            return;
                        }
                        return;
                    }
                    return;
                default:
            }
        }
    }

    @Override
    public final void              onResume() {super.onResume();}

    @Override
    public final void             onDestroy() {super.onDestroy();}

    public final BitmapDrawable createLocationIcon() {
        // Draws a filled circle of radius 30 at the centre (50, 50) of a 100 pixel bitmap, then a
        // 4 pixel white ring on the same circle. The fill is lighter when the map is in night
        // mode.
        int size = ICON_SIZE_DP;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(map.isNightModeEnabled() ? Color.rgb(100, 150, 255) : Color.rgb(33, 150, 243));
        float radius = size * 0.3f;
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    public final WidgetElement getModuleElement() {
        // A non-zero module id is resolved through the static Speed_Activity lookup. Otherwise the
        // parcelled "SaveLoadModuleElement" argument is used, and without arguments the result is
        // null.
        if (moduleId != 0) {
            activityInterface.getClass();
            return Speed_Activity.getModuleElement(moduleId);
        }
        if (arguments != null) {
            return arguments.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    public final void hideKeyboard() {
        // Uses the base fragment's rootView window token; before the root view exists the call
        // does nothing.
        if (rootView == null) {
            return;
        }
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public final void createLocationMarker() {
        // Adds a new collection on each call and places the marker at the service's reference
        // position. The centred anchor with ROTATE lets the icon turn about its middle.
        locationCollection = map.getMapObjects().addCollection();
        Point startPoint = new Point(MyService.refLatitude, MyService.refLongitude);
        locationMarker = locationCollection.addPlacemark(startPoint);

        BitmapDrawable drawable = createLocationIcon();
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            IconStyle iconStyle = new IconStyle()
                    .setRotationType(RotationType.ROTATE)
                    .setAnchor(new PointF(0.5f, 0.5f));
            locationMarker.setIcon(ImageProvider.fromBitmap(bitmap), iconStyle);
        }
        // The circle icon was just set, so the arrow flag must be false to keep animateLocation's
        // icon switch in step.
        arrowIconShown = false;
    }

    public final void parseGeocodeResponse(String responseText) {
        // Follows response, GeoObjectCollection, featureMember[0], GeoObject, metaDataProperty,
        // GeocoderMetaData and text. A missing key throws a JSONException, which is caught and
        // logged. The address goes to the UI thread, so this can be called from a background
        // thread.
        try {
            JSONObject json = new JSONObject(responseText);
            JSONArray features = json.getJSONObject("response")
                    .getJSONObject("GeoObjectCollection")
                    .getJSONArray("featureMember");

            if (features.length() == 0) return; // адрес не найден

            JSONObject geoObject = features.getJSONObject(0)
                    .getJSONObject("GeoObject");

            String addressLine = geoObject.getJSONObject("metaDataProperty")
                    .getJSONObject("GeocoderMetaData")
                    .getString("text");

            // Only a leading country prefix with its comma and space is removed, and only once;
            // the same words later in the address are kept.
            if (addressLine.startsWith("Россия, ")) {
                addressLine = addressLine.replaceFirst("Россия, ", "");
            }

            String finalAddress = addressLine;
            hostActivity.runOnUiThread(new GeocodeResultRunnable(this, finalAddress, 0));

        } catch (Exception e) {
            Log.e("GEOCODER", "parse error: " + e);
        }
    }

    public final void placePin(@NonNull Point target) {
        // Removing the old pin from its own parent collection keeps exactly one pin on the map.
        if (pinMarker != null) {
            pinMarker.getParent().remove(pinMarker);
        }

        pinMarker = mapView.getMapWindow().getMap().getMapObjects().addPlacemark(target);
        pinMarker.setIcon(ImageProvider.fromResource(hostActivity, R.drawable.none_color_debug));
        // Centres on the pin at zoom 17, azimuth 0 and the current tilt, with a half-second smooth
        // animation.
        mapView.getMapWindow().getMap().move(new CameraPosition(target, 17.0f, 0.0f, tilt), new Animation(Animation.Type.SMOOTH, 0.5f), null);
    }
    public final void updateLocationIcon(boolean withArrow) {
        // Does nothing without a marker. The flat style makes the icon lie on the map surface, so
        // the bearing rotation turns it with the map.
        if (locationMarker != null) {
            BitmapDrawable drawable;
            IconStyle iconStyle = new IconStyle().setRotationType(RotationType.ROTATE).setFlat(true).setAnchor(new PointF(0.5f, 0.5f));
            if (withArrow) {
                // Filled triangle pointing up
                int size = ICON_SIZE_DP;
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(map.isNightModeEnabled() ? Color.rgb(100, 150, 255) : Color.rgb(33, 150, 243));
                Path path = new Path();
                // For a size of 100, the triangle's tip is at (50, 10) and its base runs from (20,
                // 80) to (80, 80), so it points up before rotation.
                path.moveTo(size * 0.5f, size * 0.1f);
                path.lineTo(size * 0.2f, size * 0.8f);
                path.lineTo(size * 0.8f, size * 0.8f);
                path.close();
                canvas.drawPath(path, paint);
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                drawable = createLocationIcon();
            }
            // Both branches produce a drawable that is copied to a fresh bitmap before being
            // handed to the marker.
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap != null)
                locationMarker.setIcon(ImageProvider.fromBitmap(bitmap), iconStyle);
        }
    }
    public final void animateLocation(@Nullable Point target, float newBearing, double speed) {
        // A speed of 1.0 or less counts as stopped. For example, 0.5 snaps the marker and shows
        // the circle, while 3.0 animates it and shows the arrow.
        if (locationMarker == null) return;
        boolean moving = speed > 1.0;
        // Switch icon on movement change
        if (moving && !arrowIconShown) {
            updateLocationIcon(true);
            arrowIconShown = true;
        } else if (!moving && arrowIconShown) {
            updateLocationIcon(false);
            arrowIconShown = false;
        }
        if (!moving) {
            // Freeze location when not moving: cancel animators, set exact position/bearing
            if (bearingAnimator != null) bearingAnimator.cancel();
            if (positionAnimator != null) positionAnimator.cancel();
            // isValid guards against a marker whose collection was already cleared.
            if (locationMarker.isValid()) locationMarker.setGeometry(target);
            lastPosition = target;
            lastBearing = newBearing;
            return;
        }
        // Animate bearing
        float startBearing = lastBearing;
        float endBearing = newBearing;
        if (bearingAnimator != null && bearingAnimator.isRunning()) bearingAnimator.cancel();
        bearingAnimator = ValueAnimator.ofFloat(0f, 1f);
        bearingAnimator.setDuration(250);
        bearingAnimator.setInterpolator(new LinearInterpolator());
        bearingAnimator.addUpdateListener(new MapRotationListener(this, endBearing, startBearing));
        bearingAnimator.start();
        // Jump straight to the target when there is no previous position
        if (lastPosition == null) {
            if (locationMarker.isValid()) locationMarker.setGeometry(target);
            lastPosition = target;
            lastBearing = newBearing;
            return;
        }
        // Animate position
        Point startPosition = lastPosition;
        Point endPosition = target;
        if (positionAnimator != null && positionAnimator.isRunning()) positionAnimator.cancel();
        positionAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The position animation lasts 1000 divided by MyMethods.scale ms; for example, a scale of
        // 2 gives 500 ms.
        long durationMs = (long) (1000 / MyMethods.scale);
        positionAnimator.setDuration(durationMs);
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(new MarkerMoveListener(this, startPosition, endPosition));
        positionAnimator.start();
        // lastPosition stores the target rather than the animated point, so the next animation
        // starts from this target.
        lastPosition = target;
        lastBearing = newBearing;
    }


    /**
     * Rebuilds the speed-coloured overlay when the route id changes. For a real position with the
     * bottom panel hidden, it then follows the route and hides passed segments. It finally shows
     * the stop button only when a route exists and routeActive is set, and updates the speed-limit
     * view.
     */
    public final void updateRoute(final Double lat, final Double lon, final Double speed) {
        if (navi_yandex_service.currentRoute != null && navi_yandex_service.routeLegs != null) {
            String routeId = navi_yandex_service.currentRoute.getRouteId();
            // While currentRouteId is null, any route counts as new, so the first call with a
            // route always draws it.
            if (!routeId.equals(currentRouteId)) {
                currentRouteId = routeId;
                DrivingRoute route = navi_yandex_service.currentRoute;
                List<Point> points = navi_yandex_service.routeLegs;
                routePolylines.clear();
                markerCollection.clear();
                jamPolylineCollection.clear();
                lastJamIndex = -1;
                if (route != null && points != null) {
                    List<JamSegment> segments = route.getJamSegments();
                    // Segment i is drawn from point i to point i+1, and drawing stops when the
                    // points run out; 12 segments over 10 points give 9 polylines. Speeds below 5
                    // are red, below 15 yellow and otherwise green, so a speed of 10 is yellow.
                    for (int i = 0; i < segments.size(); i++) {
                        JamSegment segment = segments.get(i);
                        if (i + 1 >= points.size()) break;
                        Polyline polyline = new Polyline(points.subList(i, i + 2));
                        double speedJam = segment.getSpeed();
                        int color = (speedJam < 5.0) ? Color.RED : (speedJam < 15.0) ? Color.YELLOW : ColorResolver.resolve(hostActivity, R.color.backcolor_green1);
                        PolylineMapObject polylineObject = jamPolylineCollection.addPolyline(polyline);
                        polylineObject.setStrokeColor(color);
                        polylineObject.setStrokeWidth(10f);
                        routePolylines.add(polylineObject);
                    }
                }
                // Hiding the bottom panel on a new route turns on the follow branch below.
                bottomPanel.setVisibility(View.GONE);
            }

            int index = navi_yandex_service.routeIndex;
            List<Point> points = navi_yandex_service.routeLegs;
            // Follow mode needs a real position, not the -1.0 marker values, and a hidden bottom
            // panel.
            if (lat != -1.0 && lon != -1.0 && bottomPanel.getVisibility() == View.GONE) {
                // Project the GPS position onto the current route segment and align the camera
                if (points == null || points.size() < 2 || index < 0 || index >= points.size() - 1) {

                    // Returning here also skips the stop-button and speed-limit updates at the
                    // end. For example, with 5 points an index of 4 has no next point and stops
                    // here.
                    return;
                }

                Point p1 = points.get(index);
                Point p2 = points.get(index + 1);


                Point projectedPoint = new Point(lat, lon);
                double latRad = Math.toRadians(projectedPoint.getLatitude());
                // This is a local flat projection: 111320 m per degree of latitude, with longitude
                // scaled by cos(latitude). At 60 degrees that gives 55660 m per degree of
                // longitude.
                double metersPerDegLat = 111320.0;
                double metersPerDegLon = 111320.0 * Math.cos(latRad);
                double x1 = p1.getLongitude() * metersPerDegLon;
                double y1 = p1.getLatitude() * metersPerDegLat;
                double x2 = p2.getLongitude() * metersPerDegLon;
                double y2 = p2.getLatitude() * metersPerDegLat;
                double px = projectedPoint.getLongitude() * metersPerDegLon;
                double py = projectedPoint.getLatitude() * metersPerDegLat;
                double dx = x2 - x1;
                double dy = y2 - y1;
                // t is the position of the GPS point's perpendicular foot along p1 to p2. Clamping
                // it to the range 0 to 1 keeps the snapped point on the segment, so a point beyond
                // p2 snaps to p2.
                double t = ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy);
                t = Math.max(0.0, Math.min(1.0, t));
                double projX = x1 + t * dx;
                double projY = y1 + t * dy;
                // Converts the projected metres back to degrees using the same two scale factors.
                Point pointProjected = new Point(projY / metersPerDegLat, projX / metersPerDegLon);

// Вычисляем курс текущего сегмента в градусах (0° = север, по часовой стрелке)
                double lat1 = Math.toRadians(p1.getLatitude());
                double lon1 = Math.toRadians(p1.getLongitude());
                double lat2 = Math.toRadians(p2.getLatitude());
                double lon2 = Math.toRadians(p2.getLongitude());
                double y = Math.sin(lon2 - lon1) * Math.cos(lat2);
                double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
                // This local shadows the lastBearing field; the field itself is updated inside
                // animateLocation.
                float lastBearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
                // Используем курс траектории, а не GPS
                long updateInterval = 5000L;
                // The camera moves only when more than 5000 ms of uptime have passed since
                // MiscUtils.lastTimestamp. Otherwise the marker still moves but the camera stays
                // put.
                if (MiscUtils.lastTimestamp + updateInterval < SystemClock.uptimeMillis()) {
                    Point targetForCenter = pointProjected;
                    if (mapView != null) {
                        MapWindow window = mapView.getMapWindow();
                        int vw = window.width();
                        int vh = window.height();
                        if (vw > 0 && vh > 0) {
                            // The difference between the screen centre and a point at 75% of the
                            // height shifts the camera target. With a height of 800, the marker
                            // lands at y 600, 200 pixels below centre.
                            ScreenPoint screenNearPoint = new ScreenPoint(vw / 2f, vh * 0.75f);
                            ScreenPoint screenFarPoint = new ScreenPoint(vw / 2f, vh / 2f);
                            Point geoNear = window.screenToWorld(screenNearPoint);
                            Point geoFar = window.screenToWorld(screenFarPoint);
                            // screenToWorld can return null for points that don't hit the map; the
                            // camera then centres on the projected point itself.
                            if (geoNear != null && geoFar != null) {
                                // ниже центра на четверть высоты
                                double offsetLat = geoFar.getLatitude() - geoNear.getLatitude();
                                double offsetLon = geoFar.getLongitude() - geoNear.getLongitude();
                                targetForCenter = new Point(pointProjected.getLatitude() + offsetLat, pointProjected.getLongitude() + offsetLon);
                            }
                        }
                    }
                    // The segment's bearing is used as the camera azimuth, so the route points up
                    // on screen, with a one-second linear move.
                    map.move(new CameraPosition(targetForCenter, zoomLevel, lastBearing, tilt), new Animation(Animation.Type.LINEAR, 1f), null);
                }

                // The marker gets the point snapped onto the route rather than the raw GPS fix.
                animateLocation(pointProjected, lastBearing, speed);

                // Hide jam segments already passed
                List<PolylineMapObject> jams = routePolylines;
                // Hides segments up to two behind the current route index. For example, routeIndex
                // 7 hides indices from lastJamIndex+1 through 5, and each segment is hidden only
                // once.
                int targetIdx = navi_yandex_service.routeIndex - 2;

                        if (targetIdx > lastJamIndex) {
                            for (int i = lastJamIndex + 1; i <= targetIdx && i < jams.size(); i++)
                                jams.get(i).setVisible(false);
                            lastJamIndex = targetIdx;
                        }
            }
        } else {
            // нет маршрута
            routePolylines.clear();
            // Runs on every call while no route exists; the route id held in currentRouteId stays
            // unchanged.
            markerCollection.clear();
            jamPolylineCollection.clear();
        }

        // Кнопка остановки маршрута
        if (navi_yandex_service.currentRoute != null && routeActive)
            stopRouteButton.setVisibility(View.VISIBLE);
        else
            stopRouteButton.setVisibility(View.GONE);

                // Ограничение скорости
                if (navi_yandex_service.lastDistance != null) {
                    // Shows the integer part of navi_yandex_service.lastDistance, so 59.8 displays
                    // as 59; a null value hides the view.
                    speedLimitView.setVisibility(View.VISIBLE);
                    speedLimitView.setText(String.valueOf(navi_yandex_service.lastDistance.intValue()));
                } else {
                    speedLimitView.setVisibility(View.GONE);
                }
    }


}
