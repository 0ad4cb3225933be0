/*
 * Drives the map widgets, the radar hint widget and the map, GPS and radar settings screens inside
 * Robolectric, the way a user would: taps, long presses, dialog buttons and broadcasts. Network
 * calls go to a StandInServer on a free local port, which is reached by setting the WebHosts
 * system property to its base URL. Helpers open the Speed_Activity desktop, mount one widget in an
 * 800×480 container, and move the main looper clock so gestures and delayed work finish. A lot of
 * state is static and outlives a test within the JVM, so tearDown puts every static the tests
 * touch back to its starting value.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.PlayBillingClient;
import unnamed.Purchase;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.settings.Setting_Gps;
import com.talvotro.motorcar.settings.Setting_Navigation;
import com.talvotro.motorcar.settings.Setting_Radar;

import unnamed.BaseFragment;
import unnamed.NaviMapFragment;
import unnamed.RadarInfoFragment;
import unnamed.BaseDialogFragment;
import unnamed.LatLngHolder;
import unnamed.MiscUtils;
import unnamed.RouteMapFragment;
import unnamed.WebHosts;
import unnamed.WidgetElement;

/** The map widgets, route building and guidance, the radar hints and the navigation settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class MapsTest {
    private StandInServer server;
    /**
     * The desktop activity that showWidget opened last. Tests read it for string resources that
     * toasts are compared against.
     */
    private Speed_Activity desktop;

    /**
     * Robolectric runs every test in the same JVM, so static fields keep what the last test left
     * in them. Each reset below undoes a value that some test here sets: the car position, the
     * pending route, the purchase, the started services and the favorites entry 70.
     */
    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        System.clearProperty(WebHosts.PROPERTY);
        PlayBillingClient.setTestPurchase("subs", null);
        MiscUtils.pending = false;
        MyService.currentLatitude = 0;
        MyService.currentLongitude = 0;
        MyService.internetAvailable = false;
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        RouteMapFragment.pendingRoutePoints.clear();
        RouteMapFragment.routeData = null;
        TestHost.SERVICES.clear();
        navi_yandex_service.resetState();
        // MapKit takes its key and the application once a process; each test has its own
        MyMethods.mapKitInitialized = false;
        // Clearing the factory's static instance through reflection makes the next test initialize
        // MapKit again, this time with that test's own key, instead of reusing the previous test's
        // singleton.
        java.lang.reflect.Field mapKit = com.yandex.mapkit.MapKitFactory.class.getDeclaredField("instance");
        mapKit.setAccessible(true);
        mapKit.set(null, null);
        // Removes the entry that mapsModeDialogFromALongPressStoresTheChosenModeAndProvider adds.
        // Without this, later tests would find an element with id 70 in the pending favorites.
        SaveLoad_Service.pendingFavorites.remove(70);
    }

    /**
     * Uses the same preference file as the app's settings and widgets, so tests can seed values
     * here before a screen opens and check what the screen stored afterwards.
     */
    private static SharedPreferences widgetPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
    }

    private void startStandInServer() throws Exception {
        // Port 0 lets the server pick any free port. baseUrl() then carries that port, and the
        // system property points all of the app's web hosts at it.
        server = StandInServer.start(0);
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
    }

    /** Buys the premium subscription through the purchase screen, as the user would. */
    private static void buyPremium() throws Exception {
        // A purchased and acknowledged subscription (purchaseState 1). PurchasesActivity has to
        // run once so that the app picks it up; only after that is the PRO gate open.
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        Robolectric.buildActivity(PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the desktop and puts the widget of the given type on it. */
    private <T extends BaseFragment> T showWidget(T widget, String type) {
        // The whole desktop is built before each widget. That way the widget finds the activity
        // fields it uses, such as desktopPanel and fragmentSwitcher.
        desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        WidgetElement element = new WidgetElement();
        element.type = type;
        // the widget fills its container, as the theme's anchors place it
        element.leftId = element.topId = element.rightId = element.bottomId = ConstraintLayout.LayoutParams.PARENT_ID;
        Bundle args = new Bundle();
        args.putParcelable("SaveLoadModuleElement", element);
        widget.setArguments(args);
        // the desktop's widget containers are ConstraintLayouts
        ConstraintLayout container = new ConstraintLayout(desktop);
        container.setId(View.generateViewId());
        // The container has to be attached to the view tree before replaceFragment runs; otherwise
        // the fragment manager has no view with that id to put the widget into.
        desktop.desktopPanel.addView(container, new android.view.ViewGroup.LayoutParams(800, 480));
        desktop.fragmentSwitcher.replaceFragment(container.getId(), widget, type);
        // One second of simulated time lets the fragment transaction commit and the widget's
        // posted setup run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return widget;
    }

    /** A finger tap at (x, y); the detector confirms the single tap after the double-tap time. */
    private static void tap(View view, float x, float y) {
        // The down and up events share the same downTime t. The up comes 50 ms later, well short
        // of a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moving the clock 400 ms passes the platform's default double-tap timeout of 300 ms. Only
        // after that does a GestureDetector report the single tap as confirmed.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** A finger held down until the long press fires, then lifted. */
    private static void longPress(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 700 ms passes the platform's default long-press timeout, so the long press
        // fires while the finger is still down.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Waits (without moving the clock) for work on other threads that reports on the main thread. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Tries up to 50 times with 100 ms of real sleep between attempts, so about five seconds
        // in all. idle() runs only tasks that are already due, so replies from background threads
        // are handled without the simulated clock moving forward.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws if the condition still fails after the last attempt. A slow or missing reply
        // therefore fails the test here, not at a later assertion.
        assertTrue(done.getAsBoolean());
    }

    /** The OSM widget in search mode, searching the stand-in Photon for the given text. */
    private RouteMapFragment searchInOsmWidget(String text) throws Exception {
        startStandInServer();
        RouteMapFragment map = typeInOsmSearch(text);
        // Waits on the adapter filling up. The search reply comes back on another thread and only
        // reaches the list through the main looper.
        waitFor(() -> map.searchAdapter.getCount() > 0);
        return map;
    }

    /** The OSM widget: a tap opens its search, the text is typed, the search goes out. */
    private RouteMapFragment typeInOsmSearch(String text) {
        MyService.currentLatitude = 59.91;
        MyService.currentLongitude = 10.75;
        RouteMapFragment map = showWidget(new RouteMapFragment(), "n_osm");
        // A tap near the corner, where the map has no marker, switches the widget into search
        // mode.
        tap(map.mapView, 10, 10);
        assertTrue(map.searchActive);
        assertEquals(View.VISIBLE, map.searchContainer.getVisibility());
        map.searchField.requestFocus();
        map.searchField.setText(text);
        // 600 ms of simulated time lets any delayed work posted by the text change run, so the
        // search is sent before this returns.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return map;
    }

    @Test
    public void photonSearchListsPlacesNearTheCarAndPickingOneBehindTheGateShowsTheProDialog() throws Exception {
        RouteMapFragment map = searchInOsmWidget("Fuel");
        // the stand-in answers ten places named after the search, near the car
        assertEquals(10, map.searchAdapter.getCount());
        assertEquals(10, map.routeWaypoints.size());
        assertTrue(map.searchAdapter.getItem(0).startsWith("Fuel, "));
        LatLngHolder first = (LatLngHolder) map.routeWaypoints.get(0);
        // The tolerance of one degree only checks that the place lies near the car at 59.91,
        // 10.75, not that it sits at an exact spot.
        assertEquals(59.91, first.latitude, 1.0);
        assertEquals(10.75, first.longitude, 1.0);

        // unpaid: picking a place answers with the PRO dialog and builds no route
        map.searchField.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty overlay together with a null shared routeData shows that the gate stopped the
        // request before any route was asked for.
        assertEquals(0, map.routeOverlay.getItems().size());
        assertNull(RouteMapFragment.routeData);
    }

    @Test
    public void photonSearchThatGetsNoAnswerSaysSoAndListsNothing() throws Exception {
        startStandInServer();
        // The property still points at the port that was just closed, so the search's connection
        // fails instead of getting an answer.
        server.stop();
        server = null;
        RouteMapFragment map = typeInOsmSearch("Fuel");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(desktop.getString(R.string.map_search_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.searchAdapter.getCount());
        // The widget stays in search mode after the failure, so the user can type the search
        // again.
        assertTrue(map.searchActive);
    }

    @Test
    public void graphHopperRouteIsDrawnFromTheCarToThePickedPlace() throws Exception {
        buyPremium();
        RouteMapFragment map = searchInOsmWidget("Museum");
        // The place is read before the click, because it gives the expected end of the route.
        LatLngHolder place = (LatLngHolder) map.routeWaypoints.get(2);
        map.searchField.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Two overlay items are expected: the outline first and then the fill, as the comment
        // below says.
        waitFor(() -> map.routeOverlay.getItems().size() == 2);

        // the route line (outline and fill) runs from the car to the place, with start and finish pins
        List<GeoPoint> line = ((Polyline) map.routeOverlay.getItems().get(1)).getActualPoints();
        assertEquals(59.91, line.get(0).getLatitude(), 1e-4);
        assertEquals(10.75, line.get(0).getLongitude(), 1e-4);
        assertEquals(place.latitude, line.get(line.size() - 1).getLatitude(), 1e-4);
        assertEquals(place.longitude, line.get(line.size() - 1).getLongitude(), 1e-4);
        assertNotNull(map.startMarker);
        assertEquals(place.latitude, map.finishMarker.getPosition().getLatitude(), 1e-9);
        // routeData is static, so other parts of the app can read the route as well. A positive
        // distance and a non-empty list of instructions show that the answer was parsed.
        assertTrue(RouteMapFragment.routeData.distance > 0);
        assertFalse(RouteMapFragment.routeData.instructions.isEmpty());
    }

    /** The Yandex map widget, paid, in route mode with a destination picked by a long press. */
    private NaviMapFragment yandexWidgetWithDestination() throws Exception {
        buyPremium();
        startStandInServer();
        // The reference position and the current position are both set to the same point. The
        // route is then expected to start from there; the first leg is checked against 55.75.
        MyService.refLatitude = MyService.currentLatitude = 55.75;
        MyService.refLongitude = MyService.currentLongitude = 37.62;
        NaviMapFragment navi = showWidget(new NaviMapFragment(), "n_yandex");
        // a tap opens the route mode, a long press picks the destination, whose address is looked up
        tap(navi.mapView, 400, 240);
        assertTrue(navi.routeActive);
        longPress(navi.mapView, 500, 150);
        assertNotNull(navi.pinMarker);
        assertEquals(View.VISIBLE, navi.bottomPanel.getVisibility());
        // The address is looked up on another thread, so the test waits for the text to be filled
        // in before returning.
        waitFor(() -> navi.addressView.getText().length() > 0);
        return navi;
    }

    @Test
    public void yandexRouteButtonStartsGuidanceToThePickedPointAndStopEndsIt() throws Exception {
        // the user's own MapKit key, in use since the start
        widgetPrefs().edit().putString("yandex_api_key", "user-key").commit();
        NaviMapFragment navi = yandexWidgetWithDestination();

        // the route button starts the guidance service, which builds the route to the pin
        navi.bottomPanel.findViewById(R.id.routeButton).performClick();
        // The button's start request is only queued. runStartedServices delivers it, and after
        // that the service instance can be looked up in TestHost.SERVICES.
        TestHost.runStartedServices();
        navi_yandex_service service = (navi_yandex_service) TestHost.SERVICES.get(navi_yandex_service.class).get();
        // A foreground notification shows that the service went into the foreground while it
        // guides.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(navi_yandex_service.currentRoute);
        List<com.yandex.mapkit.geometry.Point> legs = navi_yandex_service.routeLegs;
        // The last leg point has to be the pin's latitude and the first one the car's 55.75, both
        // within 1e-9.
        assertEquals(navi.pinMarker.getGeometry().getLatitude(), legs.get(legs.size() - 1).getLatitude(), 1e-9);
        assertEquals(55.75, legs.get(0).getLatitude(), 1e-9);
        // the map widget draws it
        assertEquals(navi_yandex_service.currentRoute.getRouteId(), navi.currentRouteId);

        // stop ends the guidance: the route is dropped and the service stops itself
        navi.stopRouteButton.performClick();
        // The stop request is also queued, so it is delivered before the checks that the static
        // route and destination were cleared.
        TestHost.runStartedServices();
        assertNull(navi_yandex_service.currentRoute);
        assertNull(navi_yandex_service.destinationPoint);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(View.GONE, navi.stopRouteButton.getVisibility());
    }

    @Test
    public void comingBackFromThePromoCodeScreenKeepsTheChosenRadarApp() throws Exception {
        // The app previously chosen, both its package and its class. The check is that coming back
        // from the promo screen leaves both values unchanged.
        widgetPrefs().edit().putString("choes_antiradar", "org.radar").putString("choes_antiradar_class", "org.radar.Main").commit();
        Setting_Radar settings = Robolectric.buildActivity(Setting_Radar.class).setup().get();
        // Registers the referral activity on the device, so that Promocode can start it instead of
        // failing to resolve the intent.
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.smartdriver.antiradar", "app.ray.smartdriver.referral.ReferralActivateActivity"));
        settings.Promocode(null);
        // The started intent is handed back with RESULT_OK, which is the path the activity's
        // result handler takes after a promo code was redeemed.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("org.radar", widgetPrefs().getString("choes_antiradar", null));
        assertEquals("org.radar.Main", widgetPrefs().getString("choes_antiradar_class", null));
    }

    @Test
    public void radarAppChosenInSettingsHasItsAlertShownInTheRadarHintWidget() throws Exception {
        // the user picks the SmartDriver anti-radar app
        Setting_Radar settings = Robolectric.buildActivity(Setting_Radar.class).setup().get();
        settings.<android.widget.RadioButton>findViewById(R.id.one).performClick();
        // The radio button stores the package and an empty class name, so only the package
        // identifies the chosen app.
        assertEquals("com.smartdriver.antiradar", widgetPrefs().getString("choes_antiradar", null));
        assertEquals("", widgetPrefs().getString("choes_antiradar_class", null));

        RadarInfoFragment radar = showWidget(new RadarInfoFragment(), "n_radar_help");
        // MyService takes the choice (run 12) and listens to the radar app
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(MyService.class));

        // the radar app reports a camera 350 m ahead with a 60 limit
        Intent alert = new Intent("app.ray.radar.ALERT_UPDATE")
                .putExtra("active_alert", true).putExtra("distance", 350)
                .putExtra("speed_limit", 60).putExtra("camera_type", 1).putExtra("color", 1);
        // Sent as an app-wide broadcast, so it goes through MyService's receiver, which then
        // updates the widget.
        RuntimeEnvironment.getApplication().sendBroadcast(alert);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The distance of 350 is shown with a metre unit and the limit is shown as a plain number.
        assertEquals("350 m", radar.infoText.getText().toString());
        assertEquals("60", radar.limitText.getText().toString());
        assertEquals(View.VISIBLE, radar.cameraTypeImage.getVisibility());
    }

    @Test
    public void routeWithoutAGraphHopperKeyThatFailsSaysTheKeyIsMissing() throws Exception {
        buyPremium();
        // no GraphHopper key stored; the route service can't be reached though the phone is online
        startStandInServer();
        // Stopping the server right after it started leaves the property pointing at a port that
        // refuses connections, so the route request fails.
        server.stop();
        server = null;
        // Marking the phone as online means the failure toast cannot be the offline message. The
        // key message is what is expected.
        MyService.internetAvailable = true;
        MyService.currentLatitude = 59.91;
        MyService.currentLongitude = 10.75;
        RouteMapFragment map = showWidget(new RouteMapFragment(), "n_osm");
        tap(map.mapView, 10, 10);
        // in search mode a long press asks for a route to the pressed point
        longPress(map.mapView, 600, 300);
        // The stop button appears as soon as the route is requested, before the failure arrives.
        assertEquals(View.VISIBLE, map.stopRouteButton.getVisibility());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(desktop.getString(R.string.route_no_api_key), ShadowToast.getTextOfLatestToast());
        // Nothing is drawn after the failure.
        assertEquals(0, map.routeOverlay.getItems().size());
    }

    @Test
    public void mapsModeDialogFromALongPressStoresTheChosenModeAndProvider() throws Exception {
        // Google Play services are on the phone, so the Google map can be chosen
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        // Both the package and its application info carry the name and are enabled, so a lookup
        // for Google Play services finds an installed, enabled package.
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // the OSM map is element 70 of the loaded desktop
        RouteMapFragment map = showWidget(new RouteMapFragment(), "n_osm");
        WidgetElement element = map.getModuleElement();
        // The element's id is set to 70 and it is put into pendingFavorites, so the layout service
        // can find the widget's saved element by that id.
        element.id = 70;
        SaveLoad_Service.pendingFavorites.put(70, element);

        longPress(map.mapView, 400, 240);
        // The dialog is a child fragment of the widget and is found by its tag.
        BaseDialogFragment dialog = (BaseDialogFragment) map.getChildFragmentManager().findFragmentByTag("Dialog_Maps_Mode");
        assertTrue(dialog.dialog.isShowing());
        // the OSM provider is the one checked
        assertTrue(dialog.getView().<android.widget.RadioButton>findViewById(R.id.navi_osm).isChecked());

        dialog.getView().findViewById(R.id.night).performClick();
        // The night option stores the value 2 under selected_maps_mode. The default of 0 used in
        // the check tells the two apart.
        assertEquals(2, widgetPrefs().getInt("selected_maps_mode", 0));

        // choosing Google has the desktop's layout service put the Google map in the OSM map's place
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) ;
        dialog.getView().findViewById(R.id.google_map).performClick();
        Intent replace = app.getNextStartedService();
        assertEquals(SaveLoad_Service.class.getName(), replace.getComponent().getClassName());
        assertEquals("replace_widget", replace.getStringExtra("action"));
        // The replacement keeps id 70 and changes only the type. The layout service can then put
        // the new map in the same slot.
        WidgetElement replaced = replace.getParcelableExtra("SaveLoadModuleElement");
        assertEquals(70, replaced.id);
        assertEquals("n_navigation", replaced.type);
        // The dialog closes itself after a provider is picked.
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void gpsAndNavigationSettingsStoreTheirChoicesAndTheKeys() {
        Setting_Gps gps = Robolectric.buildActivity(Setting_Gps.class).setup().get();
        // the launcher is brought back after a long sleep unless this is turned off
        gps.<android.widget.CheckBox>findViewById(R.id.checkBox_double).performClick();
        gps.<android.widget.CheckBox>findViewById(R.id.checkBox_debug).performClick();
        assertFalse(widgetPrefs().getBoolean("Double_Start", true));
        assertTrue(widgetPrefs().getBoolean("debug_mode", false));

        Setting_Navigation settings = Robolectric.buildActivity(Setting_Navigation.class).setup().get();
        // system is the provider until another is chosen; Yandex is offered in this language
        assertTrue(settings.<android.widget.RadioButton>findViewById(R.id.radio_system).isChecked());
        settings.findViewById(R.id.radio_yandex).performClick();
        // Clicking the button stores the lower-case provider name that the location code reads.
        assertEquals("yandex", widgetPrefs().getString("location_provider", null));

        // Leading and trailing spaces are part of the input, to show that the stored key is
        // trimmed to "gh-key".
        settings.osmKeyEdit.setText("  gh-key ");
        settings.osmKeyButton.performClick();
        settings.yandexKeyEdit.setText("ya-key");
        settings.yandexKeyButton.performClick();
        assertEquals("gh-key", widgetPrefs().getString("osm_api_key", null));
        assertEquals("ya-key", widgetPrefs().getString("yandex_api_key", null));
        // with a key in place the "how to get a key" notes go
        assertEquals(View.GONE, settings.osmLayout.getVisibility());
        assertEquals(View.GONE, settings.yandexLayout.getVisibility());
    }

    @Test
    public void yandexLocationSourceMovesTheCarWithTheDevicesFixes() {
        // The provider and the fine-location permission are both in place before the service
        // starts. The service uses them when it creates yandexSource.
        widgetPrefs().edit().putString("location_provider", "yandex").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // create() followed by startCommand(0, 1) runs the service's normal start path with flags
        // 0 and start id 1.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertNotNull(service.yandexSource);
        TestHost.gpsFix(55.75, 37.61, 0f);
        // Two fixes are sent, and the static car position has to hold the latest one: 55.751, not
        // 55.75.
        TestHost.gpsFix(55.751, 37.61, 0f);
        assertEquals(55.751, MyService.currentLatitude, 1e-9);
        assertEquals(37.61, MyService.currentLongitude, 1e-9);
    }

    @Test
    public void yandexRouteButtonWithoutTheUsersOwnKeyOffersTheNavigationSettings() throws Exception {
        NaviMapFragment navi = yandexWidgetWithDestination();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        navi.bottomPanel.findViewById(R.id.routeButton).performClick();
        // no guidance without a key: the dialog offers the settings instead
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            assertFalse(navi_yandex_service.class.getName().equals(started.getComponent().getClassName()));
        }
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button leads to the settings screen. The test runs the main looper for a
        // second so the start request is recorded.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Setting_Navigation.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
