package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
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
import com.google.android.gms.maps.model.LatLng;

/**
 * Hosts one map widget. Each lifecycle call goes to the map engine when one exists, and to the
 * delegate otherwise.
 */
public class GoogleMapFragment extends BaseFragment implements MapReadyCallback, MapLifecycleCallbacks, View.OnKeyListener {
    public long lastUpdate;
    public Speed_Activity context;
    public Speed_Activity host;
    public custom_map_google mapView;
    public LibraryEntry googleMap;
    public LocalBroadcaster localBroadcastManager;
    public GpsBroadcastReceiver gpsReceiver;
    /**
     * Records which of the two style files was applied last, so onStartTracking reloads a style
     * only when this flag and MyMethods.enabled disagree.
     */
    public boolean nightMode;
    public final LatLngHolder location = new LatLngHolder(0.0d, 0.0d);
    public double zoom = 18.0d;
    public int widgetId = 0;
    public final Handler handler = new Handler();
    public float pendingValue = 0.0f;
    public final MapUpdateTask updateTask = new MapUpdateTask(this, 1);
    public final GpsBroadcastReceiver dayNightReceiver = new GpsBroadcastReceiver(this, 0);

    /**
     * context and host are set only when the host is a Speed_Activity. Otherwise an error is
     * reported and both stay null.
     */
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
        ErrorHelper.report(MessageBuilder.appendMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
    }

    /**
     * widgetId stays 0 without arguments or without an "id" entry, and getWidget then falls back
     * to the parcelled element.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.arguments != null) {
            this.widgetId = this.arguments.getInt("id");
        }
        this.gpsReceiver = new GpsBroadcastReceiver(this, 1);
        // Uses the context set in onAttach.
        this.localBroadcastManager = LocalBroadcaster.getInstance(this.context);
    }

    /**
     * Returns null when no widget element is found. Otherwise it builds the map view, requests the
     * map and lays it out from the element's anchors.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        WidgetElement elementModule = getWidget();
        if (elementModule != null) {
            this.mapView = (custom_map_google) inflater.inflate(R.layout.google_maps, viewGroup, false);
            MapDelegate mapDelegate = this.mapView.mapView;
            // The thread policy permits everything only while the map is created. The finally
            // block restores the caller's policy even if creation throws.
            StrictMode.ThreadPolicy oldPlicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPlicy).permitAll().build());
            try {
                mapDelegate.runOrQueue(bundle, new MapCreateStep(mapDelegate, bundle));
                if (mapDelegate.helper == null) {
                    MapDelegate.attachTo(this.mapView);
                }
            } finally {
                StrictMode.setThreadPolicy(oldPlicy);
            }
            this.mapView.setOnKeyListener(this);
            try {
                // Initialization is serialized on the loader class. Any failure is swallowed, so
                // the view is still returned.
                synchronized (MapsLoader.class) {
                    MapsLoader.initialize(this.context);
                }
            } catch (Exception e) {
                // initialization failures are ignored
            }
            // hand the ready callback to the map engine, or queue it until the engine exists
            ThreadChecks.checkMainThread("getMapAsync() must be called on the main thread");
            MapViewDelegate viewDelegate = this.mapView.mapView;
            MapEngine engine = viewDelegate.helper;
            // Without an engine the callback waits in pendingCallbacks, so onMapReady may run
            // after this method returns.
            if (engine != null) {
                ((MapViewEngine) engine).getMapAsync(this);
            } else {
                viewDelegate.pendingCallbacks.add(this);
            }
            this.mapView.setTag(R.id.WIDGET_ID, Integer.valueOf(elementModule.elementId));
            View map_google = this.mapView;
            ConstraintParams layoutParams = new ConstraintParams(0, 0);
            // Preview containers use fixed preview guide ids, and a ConstrainedLayout parent uses
            // the element's own anchors.
            if (viewGroup instanceof preview_layout) {
                layoutParams.leftAnchor = R.id.preview_left;
                layoutParams.topAnchor = R.id.preview_top;
                layoutParams.rightAnchor = R.id.preview_right;
                layoutParams.bottomAnchor = R.id.preview_bottom;
            } else if (viewGroup instanceof ConstrainedLayout) {
                layoutParams.leftAnchor = elementModule.left;
                layoutParams.topAnchor = elementModule.top;
                layoutParams.rightAnchor = elementModule.right;
                layoutParams.bottomAnchor = elementModule.bottom;
            } else {
                // Other parents get a freshly generated view id, which is also stored on the
                // element.
                elementModule.viewId = View.generateViewId();
                map_google.setId(elementModule.viewId);
                layoutParams.leftAnchor = elementModule.left;
                layoutParams.topAnchor = elementModule.top;
                layoutParams.rightAnchor = elementModule.right;
                layoutParams.bottomAnchor = elementModule.bottom;
            }
            map_google.setLayoutParams(layoutParams);
            boolean enabled;
            // A missing package counts the same as a disabled one.
            try {
                enabled = this.context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
            } catch (PackageManager.NameNotFoundException e2) {
                enabled = false;
            }
            // The mode dialog appears only when the Play services package is unavailable and
            // MyMethods.isActive is false. The widget id is passed only if a widget exists.
            if (!enabled && !MyMethods.isActive) {
                FragmentHostManager fm = getFragmentManager();
                Fragment_Maps_Mode maps_mode = new Fragment_Maps_Mode();
                Bundle bundle2 = new Bundle();
                if (getWidget() != null) {
                    bundle2.putInt("id", getWidget().elementId);
                }
                maps_mode.setArguments(bundle2);
                maps_mode.show(fm, "Dialog_Maps_Mode");
            }
            return this.mapView;
        }
        return null;
    }

    @Override
    public final void onStart() {
        this.called = true;
    }

    /**
     * Resume goes to the engine when it exists, otherwise event 1 is handed to the delegate.
     */
    @Override
    public final void onResume() {
        this.called = true;
        MapDelegate mapDelegate = this.mapView.mapView;
        if (mapDelegate.helper != null) {
            mapDelegate.helper.resume();
        } else {
            mapDelegate.dispatchLifecycleEvent(1);
        }
    }

    @Override
    public final void onPause() {
        this.called = true;
        // Drops queued handler work so nothing posted earlier runs while paused.
        this.handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in onStartTracking.
        this.localBroadcastManager.unregisterReceiver(this.gpsReceiver);
        if (this.googleMap != null) {
            try {
                RemoteProxy proxy = (MapApiProxy) this.googleMap.binder;
                proxy.transact(proxy.createParcel(), 8);
            } catch (RemoteException e2) {
                RemoteErrorLogger.log(e2);
                return;
            }
        }
        MapDelegate mapDelegate = this.mapView.mapView;
        if (mapDelegate.helper != null) {
            mapDelegate.helper.pause();
        } else {
            mapDelegate.dispatchLifecycleEvent(5);
        }
        this.localBroadcastManager.unregisterReceiver(this.dayNightReceiver);
    }

    /**
     * Registers both broadcast receivers, which onPause unregisters.
     */
    @Override
    public final void onStartTracking() {
        this.called = true;
        MapDelegate mapDelegate = this.mapView.mapView;
        mapDelegate.runOrQueue(null, new MapLifecycleStep(mapDelegate, 1));
        this.localBroadcastManager.registerReceiver(this.gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        // Style switching here applies only in maps mode 0 and only when the flag differs, so a
        // repeated start does not reload the same style.
        if (this.googleMap != null && this.context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0) == 0) {
            if (MyMethods.enabled && !this.nightMode) {
                this.nightMode = true;
                this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_day));
            } else if (!MyMethods.enabled && this.nightMode) {
                this.nightMode = false;
                this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_night));
            }
        }
        this.localBroadcastManager.registerReceiver(this.dayNightReceiver, new IntentFilter("day_night"));
    }

    @Override
    public final void onStartMap() {
        this.called = true;
        MapDelegate mapDelegate = this.mapView.mapView;
        mapDelegate.runOrQueue(null, new MapLifecycleStep(mapDelegate, 0));
    }

    @Override
    public final void onStop() {
        this.called = true;
        MapDelegate mapDelegate = this.mapView.mapView;
        if (mapDelegate.helper != null) {
            mapDelegate.helper.onStop();
        } else {
            mapDelegate.dispatchLifecycleEvent(4);
        }
    }

    @Override
    public final void onDestroyMap() {
    }

    @Override
    public final void onMapReady(final LibraryEntry googleMap) {
        this.googleMap = googleMap;
        // Setup runs only when fine or coarse location is granted (check returns 0). Without
        // either, googleMap is stored but left unconfigured.
        if (ColorResolver.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ColorResolver.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // each call below is a raw transaction on the map's remote interface
            try {
                RemoteProxy proxy = (MapApiProxy) this.googleMap.binder;
                Parcel parcel = proxy.createParcel();
                parcel.writeInt(1);
                proxy.transact(parcel, 22);
            } catch (RemoteException e) {
                RemoteErrorLogger.log(e);
                return;
            }
            // Each step returns on RemoteException, so one failure stops all later steps,
            // including styling and the camera move.
            try {
                RemoteProxy proxy = (MapApiProxy) this.googleMap.binder;
                Parcel parcel = proxy.createParcel();
                parcel.writeInt(1);
                proxy.transact(parcel, 18);
            } catch (RemoteException e) {
                RemoteErrorLogger.log(e);
                return;
            }
            try {
                // The stub is given this fragment, so location callbacks arrive here.
                LocationListenerStub listenerStub = new LocationListenerStub(this);
                RemoteProxy iGoogleMapDelegate = (MapApiProxy) this.googleMap.binder;
                Parcel parcel = iGoogleMapDelegate.createParcel();
                ParcelWriter.writeStub(parcel, listenerStub);
                iGoogleMapDelegate.transact(parcel, 29);
            } catch (RemoteException e) {
                RemoteErrorLogger.log(e);
                return;
            }
            try {
                RemoteProxy proxy = (MapApiProxy) this.googleMap.binder;
                Parcel parcel = proxy.createParcel();
                // Sends 1 when MyMethods.animScreen is off and 0 when it is on.
                parcel.writeInt(!MyMethods.animScreen ? 1 : 0);
                proxy.transact(parcel, 41);
            } catch (RemoteException e2) {
                RemoteErrorLogger.log(e2);
                return;
            }
            applyMapStyle();
            // A zero in either reference coordinate counts as no position and the camera stays
            // put. Otherwise it jumps there at zoom 18.
            if (MyService.refLatitude != 0.0d && MyService.refLongitude != 0.0d) {
                this.googleMap.moveCamera(CameraMoves.newLatLngZoom(new LatLng(MyService.refLatitude, MyService.refLongitude), 18.0f));
            }
        }
    }

    /**
     * Lookup order: the stored widgetId if nonzero, then the "SaveLoadModuleElement" parcelable
     * from arguments, else null.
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
     * selected_maps_mode 0 follows MyMethods.enabled, 1 forces map_day, 2 forces map_night, and 3
     * switches to type 2 without a style. Other values, or no map yet, change nothing.
     */
    public final void applyMapStyle() {
        if (this.googleMap != null) {
            int mapsMode = this.context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0);
            if (mapsMode == 0) {
                // The type is set only when it differs, avoiding a redundant call on each restyle.
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                if (MyMethods.enabled) {
                    this.nightMode = true;
                    this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_day));
                } else {
                    this.nightMode = false;
                    this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_night));
                }
            } else if (mapsMode == 1) {
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                this.nightMode = true;
                this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_day));
            } else if (mapsMode == 2) {
                if (this.googleMap.getMapType() != 1) {
                    this.googleMap.setMapType(1);
                }
                this.nightMode = false;
                this.googleMap.setMapStyle(AnimFrame.load(this.context, R.raw.map_night));
            } else if (mapsMode == 3) {
                this.googleMap.setMapType(2);
            }
        }
    }

    /**
     * Handles only a long press of key code 23 (KEYCODE_DPAD_CENTER) on key-down, when the
     * parent's root view carries a MAKET_ID tag. Everything else returns false so the event
     * propagates.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (keyEvent.getKeyCode() != 23) {
            return false;
        }
        int moduleElementId = 0;
        if (action != 0 || !keyEvent.isLongPress() || parentFragment == null || ((WidgetFragment3) parentFragment).rootView == null || ((WidgetFragment3) parentFragment).rootView.getTag(R.id.MAKET_ID) == null) {
            return false;
        }
        Integer tag = (Integer) ((WidgetFragment3) parentFragment).rootView.getTag(R.id.MAKET_ID);
        SaveLoadContainer widgetContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
        // Checks element lists 0 and 1. An empty list 1 cancels the switch, but an empty list 0
        // does not.
        while (true) {
            if (moduleElementId < 2) {
                if (this.host.syncModuleElements(widgetContainer.containerType, moduleElementId).isEmpty() && moduleElementId == 1) {
                    return false;
                }
                moduleElementId++;
            } else {
                // When canAdvance returns true the selection wraps to 0, otherwise it moves on by
                // one.
                if (!MessageBuilder.canAdvance(widgetContainer.selection, 1, this.host, widgetContainer.containerType)) {
                    widgetContainer.selection++;
                } else {
                    widgetContainer.selection = 0;
                }
                MyMethods.widgetVisible = true;
                ((WidgetFragment3) parentFragment).saveAndAnimate();
                return true;
            }
        }
    }

    /**
     * Forwarded only when an engine exists, and nothing is queued otherwise.
     */
    @Override
    public final void onLowMemory() {
        this.called = true;
        MapEngine mapEngine = this.mapView.mapView.helper;
        if (mapEngine != null) {
            mapEngine.onLowMemory();
        }
    }
}
