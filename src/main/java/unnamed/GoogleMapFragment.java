/*
 * Shows a Google map as one layout widget. onAttach keeps the Speed_Activity, onCreate reads the
 * widget id, and onCreateView inflates the map frame, creates its delegate, requests the map
 * asynchronously and pins it in place with constraint ids. When onMapReady delivers the map and
 * location permission is granted, it turns on location, traffic and a long-press listener and
 * applies the style chosen in widget_pref. onResume registers the GPS and day/night receivers and
 * onPause unregisters them, and onResume also re-syncs the style through the nightMode flag that
 * applyMapStyle keeps. A long DPAD-center press advances the parent widget's page.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Navigation.custom_map_google;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

/**
 * Hosts one Google map widget. Each lifecycle call is passed on to the map frame's delegate.
 */
public class GoogleMapFragment extends BaseFragment implements OnMapReadyCallback, View.OnKeyListener {
    public long lastUpdate;
    /**
     * context and host get the same activity in onAttach, and both stay null if the attached
     * context is not a Speed_Activity.
     */
    public Speed_Activity context;
    public Speed_Activity host;
    public custom_map_google mapView;
    public GoogleMap googleMap;
    /**
     * Obtained in onCreate; both receivers are registered through it in onResume and unregistered
     * in onPause.
     */
    public LocalBroadcaster localBroadcastManager;
    /**
     * Built with mode 1 in onCreate, and listens for BROADCAST_GPS_Update only between onResume
     * and onPause.
     */
    public GpsBroadcastReceiver gpsReceiver;
    /**
     * Records which of the two style files was applied last, so onResume reloads a style
     * only when this flag and MyMethods.enabled disagree.
     */
    public boolean nightMode;
    public final LatLngHolder location = new LatLngHolder(0.0d, 0.0d);
    public double zoom = 18.0d;
    public int widgetId = 0;
    /**
     * onPause removes every callback and message still pending on this handler.
     */
    public final Handler handler = new Handler();
    public float pendingValue = 0.0f;
    public final MapFollowTask updateTask = new MapFollowTask(this);
    /**
     * Built with mode 0, and listens for the day_night action only between onResume and onPause.
     */
    public final GpsBroadcastReceiver dayNightReceiver = new GpsBroadcastReceiver(this, 0);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.context = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            this.host = (Speed_Activity) context;
            return;
        }
        // Reached only when the context is not a Speed_Activity: the message goes to
        // ErrorReporter3 and both activity fields stay null.
        ErrorReporter3.report(MessageBuilder.appendMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A nonzero id makes getWidget look the element up through Speed_Activity; without one,
        // getWidget falls back to the parcelable argument.
        if (this.arguments != null) {
            this.widgetId = this.arguments.getInt("id");
        }
        this.gpsReceiver = new GpsBroadcastReceiver(this, 1);
        // Uses the activity saved in onAttach, so onAttach must have run first.
        this.localBroadcastManager = LocalBroadcaster.getInstance(this.context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a widget element no view is built and null is returned, which leaves mapView
        // null; each lifecycle forwarder below checks for that.
        WidgetElement elementModule = getWidget();
        if (elementModule != null) {
            this.mapView = (custom_map_google) inflater.inflate(R.layout.google_maps, viewGroup, false);
            GoogleMapDelegate mapDelegate = this.mapView.mapView;
            // The thread policy is relaxed to permitAll only while the delegate's onCreate runs,
            // so disk or network access inside it is not reported; the finally block restores the
            // previous policy even if onCreate throws.
            StrictMode.ThreadPolicy oldPlicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPlicy).permitAll().build());
            try {
                mapDelegate.onCreate(bundle);
            } finally {
                StrictMode.setThreadPolicy(oldPlicy);
            }
            this.mapView.setOnKeyListener(this);
            try {
                // Locking on MapsInitializer.class keeps two fragments from initializing at once;
                // an exception is ignored and the async map request still goes ahead.
                synchronized (MapsInitializer.class) {
                    MapsInitializer.initialize(this.context);
                }
            } catch (Exception e) {
                // initialization failures are ignored
            }
            // onMapReady runs on the main thread after this method returns.
            this.mapView.mapView.getMapAsync(this);
            this.mapView.setTag(R.id.WIDGET_ID, Integer.valueOf(elementModule.id));
            View map_google = this.mapView;
            // In ConstraintLayout, a width and height of 0 mean match-constraints, so the four
            // constraints set below decide the map's size.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            // In a preview_layout the map spans the preview guides; in a ConstrainedLayout it uses
            // the element's own anchor ids; otherwise it first gets a newly generated view id,
            // which is also stored on the element.
            if (viewGroup instanceof preview_layout) {
                layoutParams.leftToLeft = R.id.preview_left;
                layoutParams.topToTop = R.id.preview_top;
                layoutParams.rightToRight = R.id.preview_right;
                layoutParams.bottomToBottom = R.id.preview_bottom;
            } else if (viewGroup instanceof ConstrainedLayout) {
                layoutParams.leftToLeft = elementModule.leftId;
                layoutParams.topToTop = elementModule.topId;
                layoutParams.rightToRight = elementModule.rightId;
                layoutParams.bottomToBottom = elementModule.bottomId;
            } else {
                elementModule.viewId = View.generateViewId();
                map_google.setId(elementModule.viewId);
                layoutParams.leftToLeft = elementModule.leftId;
                layoutParams.topToTop = elementModule.topId;
                layoutParams.rightToRight = elementModule.rightId;
                layoutParams.bottomToBottom = elementModule.bottomId;
            }
            map_google.setLayoutParams(layoutParams);
            boolean enabled;
            try {
                // A missing Play services package is treated the same as a disabled one.
                enabled = this.context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
            } catch (PackageManager.NameNotFoundException e2) {
                enabled = false;
            }
            // The maps mode dialog appears only when Play services is missing or disabled and
            // MyMethods.isActive is false; its arguments carry the widget id when getWidget still
            // finds an element.
            if (!enabled && !MyMethods.isActive) {
                FragmentHostManager fm = getChildFragmentManager();
                MapsModeDialogFragment maps_mode = new MapsModeDialogFragment();
                Bundle bundle2 = new Bundle();
                if (getWidget() != null) {
                    bundle2.putInt("id", getWidget().id);
                }
                maps_mode.setArguments(bundle2);
                maps_mode.show(fm, "Dialog_Maps_Mode");
            }
            return this.mapView;
        }
        return null;
    }

    @Override
    public final void onViewCreated() {
        this.called = true;
    }

    /**
     * The map is destroyed with the fragment.
     */
    @Override
    public final void onDestroy() {
        this.called = true;
        if (this.mapView != null) {
            this.mapView.mapView.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        this.called = true;
        // Pending handler work is removed before the map pauses; each receiver registered in
        // onResume is unregistered here, which keeps the register and unregister calls paired.
        this.handler.removeCallbacksAndMessages(null);
        this.localBroadcastManager.unregisterReceiver(this.gpsReceiver);
        // googleMap stays null until onMapReady has run.
        if (this.googleMap != null) {
            this.googleMap.stopAnimation();
        }
        if (this.mapView != null) {
            this.mapView.mapView.onPause();
        }
        this.localBroadcastManager.unregisterReceiver(this.dayNightReceiver);
    }

    @Override
    public final void onResume() {
        this.called = true;
        if (this.mapView != null) {
            this.mapView.mapView.onResume();
        }
        this.localBroadcastManager.registerReceiver(this.gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        // Only in mode 0 and once the map exists: the style reloads only when nightMode disagrees
        // with MyMethods.enabled. For example, nightMode false with enabled true loads map_day and
        // sets nightMode to true, while matching values skip the reload.
        if (this.googleMap != null && this.context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0) == 0) {
            if (MyMethods.enabled && !this.nightMode) {
                this.nightMode = true;
                this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_day));
            } else if (!MyMethods.enabled && this.nightMode) {
                this.nightMode = false;
                this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_night));
            }
        }
        this.localBroadcastManager.registerReceiver(this.dayNightReceiver, new IntentFilter("day_night"));
    }

    @Override
    public final void onStart() {
        this.called = true;
        if (this.mapView != null) {
            this.mapView.mapView.onStart();
        }
    }

    @Override
    public final void onStop() {
        this.called = true;
        if (this.mapView != null) {
            this.mapView.mapView.onStop();
        }
    }

    @Override
    public final void onDestroyView() {
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // All setup below needs the fine or coarse location check to return 0; otherwise the map
        // keeps its defaults and no style is applied.
        if (ColorResolver.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ColorResolver.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setTrafficEnabled(true);
            // A long press on the map opens the maps mode dialog.
            this.googleMap.setOnMapLongClickListener(new LocationListenerStub(this));
            // 3D buildings are shown while MyMethods.animScreen is off.
            this.googleMap.setBuildingsEnabled(!MyMethods.animScreen);
            applyMapStyle();
            // The camera moves to the saved reference point at zoom 18 only when both coordinates
            // are nonzero, so a point with latitude or longitude exactly 0 is skipped.
            if (MyService.refLatitude != 0.0d && MyService.refLongitude != 0.0d) {
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MyService.refLatitude, MyService.refLongitude), 18.0f));
            }
        }
    }

    /**
     * Lookup order: a nonzero widgetId goes through Speed_Activity, otherwise the
     * SaveLoadModuleElement parcelable from the arguments is used, otherwise null is returned.
     */
    public final WidgetElement getWidget() {
        if (this.widgetId != 0) {
            return Speed_Activity.getModuleElement(this.widgetId);
        }
        if (this.arguments != null) {
            return (WidgetElement) this.arguments.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    /**
     * selected_maps_mode 0 loads map_day with nightMode true when MyMethods.enabled is set, and
     * map_night with nightMode false otherwise. Mode 1 always loads map_day and mode 2 always
     * loads map_night. Mode 3 switches to map type 2 (satellite) and leaves the style and
     * nightMode alone. Any other value, or a map not yet ready, changes nothing.
     */
    public final void applyMapStyle() {
        if (this.googleMap != null) {
            int mapsMode = this.context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0);
            if (mapsMode == 0) {
                // Modes 0 to 2 force map type 1 (normal), which undoes an earlier mode 3; the type
                // is set only when it differs.
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                if (MyMethods.enabled) {
                    this.nightMode = true;
                    this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_day));
                } else {
                    this.nightMode = false;
                    this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_night));
                }
            } else if (mapsMode == 1) {
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                this.nightMode = true;
                this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_day));
            } else if (mapsMode == 2) {
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                this.nightMode = false;
                this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.map_night));
            } else if (mapsMode == 3) {
                this.googleMap.setMapType(2);
            }
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        // Key code 23 is KEYCODE_DPAD_CENTER; any other key, a non-down action, a short press or a
        // parent root view without a MAKET_ID tag returns false, so the event passes on.
        if (keyEvent.getKeyCode() != 23) {
            return false;
        }
        int moduleElementId = 0;
        if (action != 0 || !keyEvent.isLongPress() || parentFragment == null || ((WidgetFragment3) parentFragment).rootView == null || ((WidgetFragment3) parentFragment).rootView.getTag(R.id.MAKET_ID) == null) {
            return false;
        }
        Integer tag = (Integer) ((WidgetFragment3) parentFragment).rootView.getTag(R.id.MAKET_ID);
        // The tag is the key into SaveLoad_Service.pendingWidgets that finds the container whose
        // page is advanced.
        SaveLoadContainer widgetContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
        while (true) {
            // syncModuleElements is called for groups 0 and 1; only an empty result for group 1
            // aborts with false, and the result for group 0 does not decide anything.
            if (moduleElementId < 2) {
                if (this.host.syncModuleElements(widgetContainer.id, moduleElementId).isEmpty() && moduleElementId == 1) {
                    return false;
                }
                moduleElementId++;
            } else {
                // When canAdvance returns false the page goes up by one, and when it returns true
                // the page wraps to 0; then the parent saves and animates, and true consumes the
                // key.
                if (!MessageBuilder.canAdvance(widgetContainer.page, 1, this.host, widgetContainer.id)) {
                    widgetContainer.page++;
                } else {
                    widgetContainer.page = 0;
                }
                MyMethods.widgetVisible = true;
                ((WidgetFragment3) parentFragment).saveAndAnimate();
                return true;
            }
        }
    }

    /**
     * Forwarded to the map.
     */
    @Override
    public final void onLowMemory() {
        this.called = true;
        if (this.mapView != null) {
            this.mapView.mapView.onLowMemory();
        }
    }
}
