package unnamed;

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

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

public class RouteMapFragment extends BaseFragment {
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
    public final ArrayList searchResults = new ArrayList<>();
    public ImageButton stopRouteButton;
    public LocationMarkerOverlay locationOverlay;
    public ValueAnimator zoomAnimator;
    public AutoCompleteTextView searchField;
    public RouteMarker startMarker, finishMarker;
    public RouteOverlay routeOverlay;
    public int stateCode = 0;
    public int mapMode = 0;
    public String apiKey;
    public SearchAdapter searchAdapter;
    public PhotonApi photonApi;
    public boolean dropdownShown = false;
    public int retryCount = 0;
    public Dialog2 routeDialog, infoDialog;
    public final FragmentTask gpsTask;
    public final FragmentCallback callback;
    public final MapBroadcastReceiver gpsReceiver;
    public final MapBroadcastReceiver dayNightReceiver;

    public static RouteResult routeData;
    public static LatLngHolder savedStartPoint;
    public static LatLngHolder savedFinishPoint;
    public static ArrayList pendingRoutePoints = new ArrayList<>();

    public MapControl mapController;
    public String appPackage, huaweiPackage, freePackage, currentPackage;
    public RouteBuilder routeBuilder;

    /**
     * Receivers and the callback hold this fragment, so they are built once per instance and
     * reused by every onPause/onResume pair.
     */
    public RouteMapFragment() {
        // Builds a limiter from the default config; the created objects are not kept.
        LimiterConfig config = new LimiterConfig(0, 0);
        new Random();
        int permits = config.permits;
        if (permits > 0) {
            new Semaphore(permits, true);
        }
        gpsTask = new FragmentTask(2, this);
        callback = new FragmentCallback(7, this);
        gpsReceiver = new MapBroadcastReceiver(this, 0);
        dayNightReceiver = new MapBroadcastReceiver(this, 1);
    }

    //  методи життєвого циклу
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a Speed_Activity leaves hostActivity and speedActivity null and fails
        // with the "must implement FragmentToActivity" message.
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
            // Map configuration is loaded during attach, so it is in place before onCreateView
            // inflates the map view.
            initializeOsmConfiguration((Speed_Activity) context);
        } else {
            ContractErrors.fail(StringHelper.describe(context, new StringBuilder(), " must implement FragmentToActivity"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        if (args != null) {
            // A missing "id" argument gives 0, which makes getModuleElement fall back to the
            // parcelled element.
            moduleId = args.getInt("id");
        }
        broadcastManager = BroadcastRegistrar.forContext(hostActivity);
        prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        ConstraintParams params;

        ModuleElement me = getModuleElement();

        // Without a module element no view is created and the fragment shows nothing.
        if (me == null) {
            return null;
        }
        view = inflater.inflate(R.layout.osm_maps, container, false);
        view.setTag(R.id.WIDGET_ID, me.elementId);

        params = new ConstraintParams(0, 0);

        // Anchors depend on the container: preview containers use fixed preview ids, widget
        // containers use the element's own anchors, and any other container gets a freshly
        // generated view id stored back into the element.
        if (container instanceof preview_layout) {
            params.leftId = R.id.preview_left;
            params.topId = R.id.preview_top;
            params.rightId = R.id.preview_right;
            params.bottomId = R.id.preview_bottom;
        } else if (container instanceof WidgetLayout) {
            params.leftId = me.leftId;
            params.topId = me.topId;
            params.rightId = me.rightId;
            params.bottomId = me.bottomId;
        } else {
            boolean resumed = Speed_Activity.isResumed;
            me.viewId = View.generateViewId();
            view.setId(me.viewId);
            params.leftId = me.leftId;
            params.topId = me.topId;
            params.rightId = me.rightId;
            params.bottomId = me.bottomId;
        }

        view.setLayoutParams(params);
        mapView = view.findViewById(R.id.map_osm);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);

        MapRotationOverlay rotationOverlay = new MapRotationOverlay(mapView);
        mapView.getOverlays().add(rotationOverlay);
        // --- УІ ---
        // Найдем AutoCompleteTextView на форме
        searchField = view.findViewById(R.id.autoCompleteSearch);
        searchContainer = view.findViewById(R.id.searchContainer);

        stopRouteButton = view.findViewById(R.id.stopRouteButton);
        stopRouteButton.setOnClickListener(new ClickHandler(9, this));

        mapController = mapView.getController();
        ((MapViewControl) mapController).mapView.setZoomLevel(18.0);

        locationOverlay = new LocationMarkerOverlay(this);
        // Index 0 puts the location marker below overlays added later; drawRoute moves it back to
        // the top.
        mapView.getOverlays().add(0, locationOverlay);

        // A zero in either coordinate is taken as no reference position yet, so the map stays at
        // its initial center.
        if (MyService.refLatitude != 0.0 && MyService.refLongitude != 0.0) {
            ((MapViewControl) mapController).jumpTo(new LatLngHolder(MyService.refLatitude, MyService.refLongitude));
        }

        // === Инициализация адаптера ===
        searchAdapter = new SearchAdapter(hostActivity, android.R.layout.simple_dropdown_item_1line);
        searchField.setAdapter(searchAdapter);

        searchField.addTextChangedListener(new DialogHolder(this));

        searchField.setOnItemClickListener(new ItemClickHandler(this));

        // DONE на клавіатурі
        searchField.setOnEditorActionListener(new EditorActionListener(0, this));

        searchField.setOnTouchListener(new TouchListener(2, this));

        applyMapStyle();

        GestureDetector gsd = new GestureDetector(hostActivity, new MultiTapListener(3, this));

        mapView.setOnTouchListener(new TouchListener(1, gsd));

        // "YOUR_API_KEY" is the fallback when no key is stored; onResume compares against the same
        // fallback.
        apiKey = prefs.getString("osm_api_key", "YOUR_API_KEY");

        // These routing parameters must match the ones rebuilt in onResume, or routes change after
        // a key change.
        routeBuilder = new RouteBuilder(apiKey);
        String str = Locale.getDefault().getLanguage();
        routeBuilder.addParam("profile=car");
        routeBuilder.addParam("locale=" + str);
        routeBuilder.addParam("instructions=true");
        routeBuilder.addParam("points_encoded=true");

        routeOverlay = new RouteOverlay();
        mapView.getOverlays().add(routeOverlay);
        HttpClientBuilder okHttpClientBuilder = new HttpClientBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write timeouts are each 10 seconds.
        okHttpClientBuilder.connectTimeoutMillis = TimeoutUtil.checkDuration(10L, unit);
        okHttpClientBuilder.readTimeoutMillis = TimeoutUtil.checkDuration(10L, unit);
        okHttpClientBuilder.writeTimeoutMillis = TimeoutUtil.checkDuration(10L, unit);
        // Android ниже 7.0
        if (Build.VERSION.SDK_INT < 24) {
            try {
                TrustManagerHolder cert = new TrustManagerHolder();
                X509TrustManager certificate = (X509TrustManager) cert.trustManagers[0];
                if (cert == okHttpClientBuilder.sslSocketFactory) {
                    certificate.equals(okHttpClientBuilder.trustManager);
                }
                okHttpClientBuilder.sslSocketFactory = cert;
                okHttpClientBuilder.certificateChainCleaner = TlsPlatform.current.buildChainCleaner(certificate);
                okHttpClientBuilder.trustManager = certificate;
            } catch (Exception e) {
                // Keep the default TLS setup if this fails
            }
        }
        NetClient httpClient = new NetClient(okHttpClientBuilder);

        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        MapBuilder requestHandler = new MapBuilder(0);
        requestHandler.setBaseUrl(null, "https://photon.komoot.io/");
        BaseUrl photonApiHandler = requestHandler.build();

        ArrayList photonService = photonApiHandler.pathSegments;
        String lastPathSegment = (String) photonService.get(photonService.size() - 1);
        // An empty last path segment means the base URL ends in "/"; any other ending stops view
        // creation and returns null.
        if (!"".equals(lastPathSegment)) {
            DiagnosticLog.validateBaseUrl(photonApiHandler, "baseUrl must end in /: ");
            return null;
        }

        JsonMapper gson = new JsonMapper();
        converterFactories.add(new JsonConverterFactory(gson));

        // --- 2. Построение RetrofitImpl ---
        RuntimePlatform platform = PlatformHolder.platform;
        // 2.1 Сборка Converters (CONVERTER_FACTORIES)
        AppSettingsHelper settingsHelper = PlatformHolder.settingsHelper;
        List defaultConverters = settingsHelper.emptyList();

        // Capacity is one slot for DefaultConverters plus the added factories and the platform
        // defaults. With one Gson factory and no defaults that is 2.
        int converterInitialCapacity = 1 + converterFactories.size() + defaultConverters.size();
        List converterList = new ArrayList<>(converterInitialCapacity);
        // Converter order is DefaultConverters first, then the JSON factory, then the platform
        // defaults.
        converterList.add(new DefaultConverters(0));
        converterList.addAll(converterFactories);
        converterList.addAll(defaultConverters);

        List allConverters = Collections.unmodifiableList(converterList);

        List defaultCallAdapterFactories = settingsHelper.singletonExecutorList(platform);
        int adapterInitialCapacity = callAdapterFactories.size() + defaultCallAdapterFactories.size();
        List adapterList = new ArrayList<>(adapterInitialCapacity);
        adapterList.addAll(callAdapterFactories);
        adapterList.addAll(defaultCallAdapterFactories);

        List allCallAdapters = Collections.unmodifiableList(adapterList);

        defaultCallAdapterFactories.size();

        RetrofitImpl photon = new RetrofitImpl(httpClient, photonApiHandler, allConverters, allCallAdapters, platform);

        // A proxy can only implement an interface, so a non-interface PhotonApi ends in
        // Assertions.fail.
        boolean contains = PhotonApi.class.isInterface();
        if (contains) {
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(PhotonApi.class);
            // Walks PhotonApi and every superinterface breadth-first. Any generic type parameter
            // in that tree throws IllegalArgumentException before the proxy is made.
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
            Object apiInterface = Proxy.newProxyInstance(PhotonApi.class.getClassLoader(), new Class[]{PhotonApi.class}, new ApiInvocationHandler(photon));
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
            Assertions.fail("API declarations must be interfaces.");
            return null;
        }
    }

    @Override
    public final void onDestroyView() {
        // Animators are cancelled and their listeners removed so no update callback reaches the
        // overlay or map after the view is gone.
        called = true;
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
        // These unregister calls pair with the register calls in onResume. A receiver is never
        // left registered while paused.
        broadcastManager.unregister(gpsReceiver);
        broadcastManager.unregister(dayNightReceiver);
        stateCode = 5;
        // Clears pending delayed work first. hideSearch runs after this, so the runnable it posts
        // stays queued.
        uiHandler.removeCallbacksAndMessages(null);
        hideSearch();
    }

    @Override
    public final void onResume() {
        called = true;
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationOverlay != null) {
            locationOverlay.onResume();
        }
        String currentKey = prefs.getString("osm_api_key", "YOUR_API_KEY");
        // The route builder is rebuilt only when the stored key differs from the one in use, with
        // the same parameters as in onCreateView.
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

    public final void addRouteMarker(LatLngHolder point, String title) {
        RouteMarker marker = new RouteMarker(mapView);
        marker.setPosition(point);
        marker.title = title;
        Drawable icon = hostActivity.getDrawable(R.drawable.ic_distance);
        if (icon != null) {
            marker.icon = icon;
        } else {
            marker.setDefaultIcon();
        }
        // Anchor (0.5, 1.0) puts the bottom center of the icon on the point.
        marker.anchorU = 0.5f;
        marker.anchorV = 1.0f;
        mapView.getOverlays().add(marker);

        // Only a title equal to the map_start string becomes startMarker; any other title replaces
        // finishMarker.
        if (title.equals(getString(R.string.map_start))) {
            startMarker = marker;
        } else {
            finishMarker = marker;
        }
    }

    public final void applyMapStyle() {
        if (mapView == null) return;
        int prefMode = prefs.getInt("selected_maps_mode", 0);
        boolean useDark;
        // Mode 0 follows MyMethods.enabled (dark when it is false), mode 1 is always light, and
        // any other value is always dark.
        if (prefMode == 0) {
            useDark = !MyMethods.enabled;
        } else {
            useDark = (prefMode != 1);
        }
        mapView.setTileSource(TileSources.defaultSource); // Всегда установлен стандартный тайл, инверсия на уровне фильтра

        // Если нужно инвертировать карту (ночной режим)
        if (useDark) {
            // Night style desaturates and then inverts each channel as 255 - c, keeping alpha. A
            // grey of 200 becomes 55. The tile source is unchanged.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            matrix.postConcat(new ColorMatrix(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, -1.0F, 0.0F, 0.0F,
                    255.0F, 0.0F, 0.0F, -1.0F, 0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            ((DefaultOverlays) mapView.getOverlayManager()).tilesOverlay.colorFilter = filter;
        } else {
            ((DefaultOverlays) mapView.getOverlayManager()).tilesOverlay.colorFilter = null;
        }
        mapView.invalidate();
    }

    public final void requestRoute(LatLngHolder start, LatLngHolder finish) {
        // && binds before ||, so a route is requested only when MiscUtils.enabled is true and the
        // package is appPackage or huaweiPackage, or MiscUtils.pending is set. Otherwise the pro
        // dialog is shown.
        if (currentPackage.equals(appPackage) && MiscUtils.enabled || currentPackage.equals(huaweiPackage) && MiscUtils.enabled || MiscUtils.pending && MiscUtils.enabled) {
            ArrayList<LatLngHolder> waypoints = new ArrayList<>();
            waypoints.add(start);
            waypoints.add(finish);
            // Routing runs on a new thread, so this method returns before any route exists.
            new Thread(new RouteTask(this, waypoints, start, finish, 4)).start();
        } else {
            DialogBuilder dialogBuilder = new DialogBuilder(hostActivity);
            dialogBuilder.setPositiveButton("Ok", new DialogClickListener(this, 0));
            dialogBuilder.setNegativeButtonRes(R.string.close, new ButtonClickListener(23));
            dialogBuilder.setNeutralButtonRes(R.string.website, new DialogClickListener(this, 1));
            Dialog2 create = dialogBuilder.build();
            // appPackage and freePackage get the dialog_pro_title text; every other package gets
            // the gallery title.
            if (currentPackage.equals(appPackage) || currentPackage.equals(freePackage)) {
                create.setTitle(getString(R.string.dialog_pro_title));
            } else {
                create.setTitle(getString(R.string.dialog_pro_title_gallery));
            }
            create.show();
        }
    }

    public final void clearRoute() {
        if (startMarker != null) {
            mapView.getOverlays().remove(startMarker);
            startMarker = null;
        }
        if (finishMarker != null) {
            mapView.getOverlays().remove(finishMarker);
            finishMarker = null;
        }

        // Both route layers live in routeOverlay, so one clear removes outline and fill together.
        // mapView must still exist here.
        routeOverlay.polylines.clear();
        mapView.invalidate();
    }

    public final void drawRoute(List<LatLngHolder> points, LatLngHolder start, LatLngHolder finish) {
        // The route is drawn twice: a 28 px translucent black line under a 20 px green one,
        // leaving a 4 px dark edge on each side.
        PolylineOverlay line = new PolylineOverlay(mapView);
        line.dirty = true;
        line.paint.setColor(Color.argb(180, 0, 0, 0));
        line.dirty = true;
        line.paint.setStrokeWidth(28.0f);
        line.dirty = true;
        line.paint.setAntiAlias(true);
        line.dirty = true;
        line.paint.setStrokeCap(Paint.Cap.ROUND);
        line.dirty = true;
        line.paint.setStrokeJoin(Paint.Join.ROUND);
        line.setPoints(points);
        routeOverlay.polylines.add(line);

        PolylineOverlay line2 = new PolylineOverlay(mapView);
        line2.dirty = true;
        line2.paint.setColor(Color.parseColor("#28FF00"));
        line2.dirty = true;
        line2.paint.setStrokeWidth(20.0f);
        line2.dirty = true;
        line2.paint.setAntiAlias(true);
        line2.dirty = true;
        line2.paint.setStrokeCap(Paint.Cap.ROUND);
        line2.dirty = true;
        line2.paint.setStrokeJoin(Paint.Join.ROUND);
        line2.setPoints(points);
        routeOverlay.polylines.add(line2);

        mapView.invalidate();
        addRouteMarker(start, getString(R.string.map_start));
        addRouteMarker(finish, getString(R.string.map_finish));

        // The map zooms to the route with 150 px padding only while pendingRoutePoints is empty; a
        // restored route keeps the current camera.
        if (pendingRoutePoints.isEmpty()) {
            GeoBounds box = GeoBounds.fromPoints(points);
            mapView.zoomToBoundingBox(box, 150);
        }
        // Removing and re-adding the location overlay keeps it drawn above the route lines and
        // markers.
        mapView.getOverlays().remove(locationOverlay);
        mapView.getOverlays().add(locationOverlay);
    }

    private void initializeOsmConfiguration(Context context) {
        OsmConfig mapConfig = OsmConfigProvider.getInstance();
        Context activityContext = this.hostActivity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("osmdroid", 0);
        StringBuilder sb;
        HashMap headers = mapConfig.headers;
        String packageName = activityContext.getPackageName();
        try {
            sb = new StringBuilder();
            sb.append(packageName);
            sb.append("/");
            // The identifier becomes "package/versionCode"; if the package is not found it stays
            // the bare package name.
            packageName = sb.toString() + activityContext.getPackageManager().getPackageInfo(packageName, 128).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing, keep packageName as is
        }
        mapConfig.appIdentifier = packageName;
        String string = sharedPreferences.getString("osmdroid.basePath", null);
        // With no stored base path, or one whose directory is gone, paths are recomputed and all
        // settings are written back to preferences.
        if (string == null || !new File(string).exists()) {
            File basePath = mapConfig.defaultBasePath(activityContext);
            File cachePath = mapConfig.defaultCachePath(activityContext);
            // If the default base path is missing or unusable, storage falls back to "osmdroid"
            // under the app files dir with a "tiles" cache inside it.
            if (!basePath.exists() || !Logger4.isUsable(basePath)) {
                basePath = new File(activityContext.getFilesDir(), "osmdroid");
                cachePath = new File(basePath, "tiles");
                cachePath.mkdirs();
            }
            SharedPreferences.Editor pathEditor = sharedPreferences.edit();
            pathEditor.putString("osmdroid.basePath", basePath.getAbsolutePath());
            pathEditor.putString("osmdroid.cachePath", cachePath.getAbsolutePath());
            pathEditor.apply();
            mapConfig.basePath = basePath;
            mapConfig.cachePath = cachePath;
            mapConfig.userAgentValue = activityContext.getPackageName();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("osmdroid.basePath", mapConfig.defaultBasePath(null).getAbsolutePath());
            editor.putString("osmdroid.cachePath", mapConfig.defaultCachePath(null).getAbsolutePath());
            editor.putBoolean("osmdroid.DebugMode", mapConfig.debugMode);
            editor.putBoolean("osmdroid.DebugDownloading", mapConfig.debugDownloading);
            editor.putBoolean("osmdroid.DebugMapView", mapConfig.debugMapView);
            editor.putBoolean("osmdroid.DebugTileProvider", mapConfig.debugTileProvider);
            editor.putBoolean("osmdroid.HardwareAcceleration", mapConfig.hardwareAcceleration);
            editor.putBoolean("osmdroid.TileDownloaderFollowRedirects", mapConfig.tileDownloaderFollowRedirects);
            editor.putString("osmdroid.userAgentValue", mapConfig.userAgentValue);
            // Old extra-header keys are removed before the current headers are written, so a
            // removed header does not linger in preferences.
            for (String key : sharedPreferences.getAll().keySet()) {
                if (key.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                    editor.remove(key);
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                String headerKey = "osmdroid.additionalHttpRequestProperty." + ((String) entry.getKey());
                editor.putString(headerKey, (String) entry.getValue());
            }
            editor.putLong("osmdroid.gpsWaitTime", mapConfig.gpsWaitTime);
            editor.putInt("osmdroid.cacheMapTileCount", mapConfig.cacheMapTileCount);
            editor.putInt("osmdroid.tileDownloadThreads", mapConfig.tileDownloadThreads);
            editor.putInt("osmdroid.tileFileSystemThreads", mapConfig.tileFileSystemThreads);
            editor.putInt("osmdroid.tileDownloadMaxQueueSize", mapConfig.tileDownloadMaxQueueSize);
            editor.putInt("osmdroid.tileFileSystemMaxQueueSize", mapConfig.tileFileSystemMaxQueueSize);
            editor.putLong("osmdroid.ExpirationExtendedDuration", mapConfig.expirationExtendedDuration);
            Long override = mapConfig.expirationOverride;
            if (override != null) {
                editor.putLong("osmdroid.ExpirationOverride", override);
            }
            editor.putInt("osmdroid.ZoomSpeedDefault", mapConfig.zoomSpeedDefault);
            editor.putInt("osmdroid.animationSpeedShort", mapConfig.animationSpeedShort);
            editor.putBoolean("osmdroid.mapViewRecycler", mapConfig.mapViewRecycler);
            editor.putInt("osmdroid.cacheTileOvershoot", mapConfig.cacheTileOvershoot);
            editor.putBoolean("osmdroid.enforceTileSystemBounds", mapConfig.enforceTileSystemBounds);
            editor.apply();
        } else {
            mapConfig.basePath = new File(sharedPreferences.getString("osmdroid.basePath", mapConfig.defaultBasePath(activityContext).getAbsolutePath()));
            mapConfig.cachePath = new File(sharedPreferences.getString("osmdroid.cachePath", mapConfig.defaultCachePath(activityContext).getAbsolutePath()));
            mapConfig.debugMode = sharedPreferences.getBoolean("osmdroid.DebugMode", mapConfig.debugMode);
            mapConfig.debugDownloading = sharedPreferences.getBoolean("osmdroid.DebugDownloading", mapConfig.debugDownloading);
            mapConfig.debugMapView = sharedPreferences.getBoolean("osmdroid.DebugMapView", mapConfig.debugMapView);
            mapConfig.debugTileProvider = sharedPreferences.getBoolean("osmdroid.DebugTileProvider", mapConfig.debugTileProvider);
            mapConfig.hardwareAcceleration = sharedPreferences.getBoolean("osmdroid.HardwareAcceleration", mapConfig.hardwareAcceleration);
            mapConfig.userAgentValue = sharedPreferences.getString("osmdroid.userAgentValue", activityContext.getPackageName());
            if (headers != null) {
                headers.clear();
                // Headers are rebuilt only from stored keys, with the prefix stripped. A key
                // "osmdroid.additionalHttpRequestProperty.Foo" becomes header "Foo".
                for (String key : sharedPreferences.getAll().keySet()) {
                    if (key != null && key.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                        headers.put(key.substring("osmdroid.additionalHttpRequestProperty.".length()), sharedPreferences.getString(key, null));
                    }
                }
            }
            mapConfig.gpsWaitTime = sharedPreferences.getLong("osmdroid.gpsWaitTime", mapConfig.gpsWaitTime);
            // Stored ints are cast to short, so values outside the short range wrap.
            mapConfig.tileDownloadThreads = (short) sharedPreferences.getInt("osmdroid.tileDownloadThreads", mapConfig.tileDownloadThreads);
            mapConfig.tileFileSystemThreads = (short) sharedPreferences.getInt("osmdroid.tileFileSystemThreads", mapConfig.tileFileSystemThreads);
            mapConfig.tileDownloadMaxQueueSize = (short) sharedPreferences.getInt("osmdroid.tileDownloadMaxQueueSize", mapConfig.tileDownloadMaxQueueSize);
            mapConfig.tileFileSystemMaxQueueSize = (short) sharedPreferences.getInt("osmdroid.tileFileSystemMaxQueueSize", mapConfig.tileFileSystemMaxQueueSize);
            long extendedDuration = sharedPreferences.getLong("osmdroid.ExpirationExtendedDuration", mapConfig.expirationExtendedDuration);
            // A negative stored extended duration is clamped to 0.
            if (extendedDuration < 0L) {
                extendedDuration = 0L;
            }
            mapConfig.expirationExtendedDuration = extendedDuration;
            mapConfig.mapViewRecycler = sharedPreferences.getBoolean("osmdroid.mapViewRecycler", mapConfig.mapViewRecycler);
            mapConfig.zoomSpeedDefault = sharedPreferences.getInt("osmdroid.ZoomSpeedDefault", mapConfig.zoomSpeedDefault);
            mapConfig.animationSpeedShort = sharedPreferences.getInt("osmdroid.animationSpeedShort", mapConfig.animationSpeedShort);
            mapConfig.cacheTileOvershoot = (short) sharedPreferences.getInt("osmdroid.cacheTileOvershoot", mapConfig.cacheTileOvershoot);
            mapConfig.tileDownloaderFollowRedirects = sharedPreferences.getBoolean("osmdroid.TileDownloaderFollowRedirects", mapConfig.tileDownloaderFollowRedirects);
            mapConfig.enforceTileSystemBounds = sharedPreferences.getBoolean("osmdroid.enforceTileSystemBounds", false);
            // A stored -1 means no override and leaves expirationOverride null. A missing key
            // keeps the current value.
            if (sharedPreferences.contains("osmdroid.ExpirationOverride")) {
                long storedOverride = sharedPreferences.getLong("osmdroid.ExpirationOverride", -1);
                mapConfig.expirationOverride = Long.valueOf(storedOverride);
                if (storedOverride == -1) {
                    mapConfig.expirationOverride = null;
                }
            }
        }
        // Existing cache.db size counts as available space because trimming can reclaim it.
        File file = new File(StringHelper.concatPath(new StringBuilder().append(mapConfig.defaultCachePath(null).getAbsolutePath()), File.separator, "cache.db"));
        long length = file.exists() ? file.length() : 0L;
        long freeSpace = mapConfig.defaultCachePath(null).getFreeSpace();
        long cacheTrimThreshold = mapConfig.cacheTrimThreshold;
        long available = freeSpace + length;
        // When the trim threshold exceeds free space plus cache size, it is lowered to 95% and the
        // target to 90%. With 1,000 MB free and a 200 MB cache that is 1,140 MB and 1,080 MB.
        if (cacheTrimThreshold > available) {
            mapConfig.cacheTrimThreshold = (long) (available * 0.95d);
            mapConfig.cacheTrimTarget = (long) (available * 0.9d);
        }
        OsmConfigProvider.getInstance().userAgentValue = this.hostActivity.getPackageName();
    }

    public final void hideSearch() {
        gpsTask.cancel();
        if (parentFragment instanceof WidgetFragment3) {
            ((WidgetFragment3) parentFragment).applyLayoutParams();
        }
        Runnable runnable = new DelayedRunnable(this, 6);
        // Runs half a second after the search closes.
        uiHandler.postDelayed(runnable, 500);
        dropdownShown = false;
        searchContainer.setVisibility(View.GONE);
        stopRouteButton.setVisibility(View.GONE);
        searchActive = false;
        LocationMarkerOverlay overlay = this.locationOverlay;
        // Re-enables the location marker and redraws through the overlay's own fragment map, which
        // may already be null.
        overlay.enabled = true;
        View ownerMap = overlay.fragment.mapView;
        if (ownerMap != null) {
            ownerMap.invalidate();
        }
        // Swipe and widget drag are blocked while searching, so both flags are released here.
        Custom_Pager.swipeBlocked = false;
        WidgetEditFragment.sDragActive = false;
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchField.dismissDropDown();
    }

    public static double distanceToSegment(LatLngHolder p, LatLngHolder a, LatLngHolder b) {
        // Flat-earth approximation: 111,000 m per degree of latitude, with longitude scaled by cos
        // of p's latitude. At 60° one degree of longitude counts as 55,500 m. Result is in metres.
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
        // A zero-length segment has no direction, so the distance is straight to a.
        if (dx == 0 && dy == 0) {
            dx = px - ax;
            dy = py - ay;
            return Math.sqrt(dy * dy + dx * dx);
        }
        // t is p's projection along a→b as a fraction of the segment length.
        double t = MathUtils.mulDiffAdd(py, ay, dy, (px - ax) * dx) / (dx * dx + dy * dy);
        // Clamping t to [0, 1] measures to the nearest endpoint when the projection falls outside
        // the segment.
        t = Math.max(0, Math.min(1, t));
        dx = px - (ax + t * dx);
        dy = py - (ay + t * dy);
        return Math.sqrt(dy * dy + dx * dx);
    }
    public TextInputLayout searchContainer;

    public final ModuleElement getModuleElement() {
        ModuleElement me;
        // A nonzero moduleId is looked up in the activity; otherwise the element comes from the
        // "SaveLoadModuleElement" argument, or is null with no arguments.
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
