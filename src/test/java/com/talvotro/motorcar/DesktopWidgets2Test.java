package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.info_widget.info_service_update;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.talvotro.stubs.StandInServer;

import unnamed.AddressWidgetFragment;
import unnamed.AltitudeFragment;
import unnamed.AppIconFragment;
import unnamed.BaseFragment;
import unnamed.BluetoothToggleFragment;
import unnamed.BoundaryWidgetFragment;
import unnamed.InclinometerFragment;
import unnamed.InfoWidgetFragment;
import unnamed.LocalBroadcaster;
import unnamed.LyricsPlayer;
import unnamed.MaskedWidgetHostView;
import unnamed.ModuleFragment;
import unnamed.SaveLoadContainer;
import unnamed.SpeedWidgetFragment2;
import unnamed.SpeedWidgetFragment3;
import unnamed.SpeedWidgetFragment5;
import unnamed.SpeedWidgetFragment;
import unnamed.ThemeChooserFragment;
import unnamed.WebHosts;
import unnamed.WidgetElement;
import unnamed.WidgetFragment2;
import unnamed.WidgetFragment6;
import unnamed.WidgetFragment7;
import unnamed.WidgetFragment8;
import unnamed.WifiConnectionFragment;

/**
 * The desktop widgets the built-in theme does not list: each is added as edit mode adds a dropped
 * widget (SaveLoad_Service action 3), the desktop opened again shows it from the stored layout, and
 * the widget is driven through the program's own services and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class DesktopWidgets2Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private Speed_Activity desktop;
    private org.robolectric.android.controller.ActivityController<Speed_Activity> host;

    @Before
    public void freshProcess() {
        TestHost.SERVICES.clear();
        MyMethods.isActive = false;
        // the launcher starts anew: services and layout load run again
        unnamed.ActionType.reset();
        SaveLoad_Service.lastTag = "none";
        // the layout databases open anew in this test's files
        unnamed.ThemeDatabaseHelper.instance = null;
        unnamed.ThemeDatabaseHelper2.instance = null;
        unnamed.ElementDbHelper.instance = null;
        unnamed.LauncherDatabase.instance = null;
        // MyService's position statics as a new process has them
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        MyService.currentLatitude = 0;
        MyService.currentLongitude = 0;
        MyService.speedKmh = 0;
        MyService.speedHistory.clear();
        MyService.lastAddress = null;
        MyService.speedUnitIndex = 0;
    }

    /** The process ends: the desktop and the services go, so none hears the next test's fixes. */
    @After
    public void endProcess() {
        if (host != null) {
            try {
                host.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        for (org.robolectric.android.controller.ServiceController<?> service : TestHost.SERVICES.values()) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
                // already stopped
            }
        }
        TestHost.SERVICES.clear();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            TestHost.runStartedServices();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The desktop as DesktopTest brings it up: welcome queue answered, theme loaded. */
    private void bringUpDesktop() throws Exception {
        TestHost.grantDesktopAccess();
        host = Robolectric.buildActivity(Speed_Activity.class).setup();
        desktop = host.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.answerQueue(desktop);
        TestHost.awaitDesktopPages(desktop);
        settle();
    }

    /** Runs the queued SaveLoad_Service work to its end. */
    private static void drainSaveLoad() throws Exception {
        TestHost.runStartedServices();
        SaveLoad_Service service = (SaveLoad_Service) TestHost.SERVICES.get(SaveLoad_Service.class).get();
        service.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Brings up the desktop and puts a widget of this type on its page as edit mode does: the
     * dropped element and its container go to SaveLoad_Service (action 3); the desktop opened
     * again builds its page from the stored layout.
     */
    private <T extends BaseFragment> T placeOnDesktop(String type, Class<T> cls, Consumer<WidgetElement> setup) throws Exception {
        bringUpDesktop();
        WidgetElement element = new WidgetElement();
        element.position = 0;
        element.layoutPosition = 0;
        element.type = type;
        element.leftMargin = 0f;
        element.topMargin = 0f;
        element.rightMargin = 1f;
        element.buttonMargin = 1f;
        if (setup != null) setup.accept(element);
        SaveLoadContainer container = new SaveLoadContainer();
        container.page = 0;
        container.fragmentId = 1;
        container.left = 0.1f;
        container.top = 0.1f;
        container.right = 0.4f;
        container.bottom = 0.4f;
        container.elevation = 9f;
        app.startService(new Intent(app, SaveLoad_Service.class).putExtra("actionBD", 3)
                .putExtra("SaveLoadConteiner", container).putExtra("SaveLoadModuleElement", element));
        drainSaveLoad();
        // the desktop is opened again: its page builds its widgets from the stored layout
        host.pause().stop().destroy();
        bringUpDesktop();
        return widgetOfType(type, cls);
    }

    /** The widget of this type on the desktop (several widgets may share a class). */
    private <T extends BaseFragment> T widgetOfType(String type, Class<T> cls) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) {
            if (cls.isInstance(f) && f.rootView != null && f.arguments != null) {
                WidgetElement shown = Speed_Activity.getModuleElement(f.arguments.getInt("id"));
                if (shown != null && type.equals(shown.type)) return cls.cast(f);
            }
        }
        return widget(cls);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T widget(Class<T> cls) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (cls.isInstance(f) && (f.rootView != null || f instanceof unnamed.BaseDialogFragment)) return (T) f;
        StringBuilder seen = new StringBuilder();
        for (BaseFragment f : all) seen.append(f.getClass().getSimpleName()).append(' ');
        throw new AssertionError("no " + cls.getSimpleName() + " on the desktop; seen: " + seen);
    }

    /** Two GPS fixes at 20 m/s, 0.001 degree of latitude apart (about 111 m). */
    private void drive() {
        fixes(20f, 20f);
    }

    /** GPS fixes with these speeds (m/s), one a second, each 0.001 degree of latitude further. */
    private void fixes(float... speeds) {
        track(0.001, 0, 0, speeds);
    }

    /** GPS fixes one a second, each this far on from the last, at this altitude (m). */
    private void track(double dLat, double dLon, double altitude, float... speeds) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (int k = 0; k < speeds.length; k++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(55.75 + k * dLat);
            fix.setLongitude(37.61 + k * dLon);
            fix.setAltitude(altitude);
            fix.setSpeed(speeds[k]);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    // the odometer widget shows the trip distance MyService counts from the GPS fixes
    @Test
    public void odometerWidgetShowsTheTripDistanceFromGpsFixes() throws Exception {
        SpeedWidgetFragment2 odometer = placeOnDesktop("c_odometr", SpeedWidgetFragment2.class, null);
        drive();
        assertEquals("0.1", odometer.valueView.getText().toString());
    }

    // the maximum speed widget shows the highest speed of the fixes (BROADCAST_BEST_Update)
    @Test
    public void maxSpeedWidgetShowsTheHighestSpeedDriven() throws Exception {
        SpeedWidgetFragment3 max = placeOnDesktop("c_speed_max", SpeedWidgetFragment3.class, null);
        fixes(10f, 20f, 15f);
        assertEquals("72", max.valueView.getText().toString());
    }

    // the driving-time widget counts the seconds MyService's clock tick finds the car moving
    @Test
    public void drivingTimeWidgetCountsTheSecondsWhileMoving() throws Exception {
        SpeedWidgetFragment driving = placeOnDesktop("c_time_work", SpeedWidgetFragment.class, null);
        drive();
        int before = MyMethods.pauseSpare;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String seconds = app.getResources().getStringArray(R.array.time)[2];
        assertEquals((before + 5) + seconds, driving.valueView.getText().toString());
    }

    // the average speed widget shows the trip distance over the trip time at the last fix
    @Test
    public void averageSpeedWidgetShowsDistanceOverTripTime() throws Exception {
        SpeedWidgetFragment5 average = placeOnDesktop("c_average_speed", SpeedWidgetFragment5.class, null);
        double[] atFix = new double[2];
        LocalBroadcaster.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                atFix[0] = MyMethods.plus_dist;
                atFix[1] = MyMethods.plus_time + MyMethods.pauseSpare;
            }
        }, new android.content.IntentFilter("BROADCAST_GPS_Update"));
        drive();
        assertTrue(atFix[0] > 100 && atFix[1] > 0);
        assertEquals(String.valueOf(Math.round(atFix[0] / atFix[1] * 3.6)), average.textView_val.getText().toString());
    }

    // the 0-60 widget shows the time of a run from standstill past 60 km/h
    @Test
    public void zeroToSixtyWidgetShowsTheAccelerationTime() throws Exception {
        WidgetFragment7 sprint = placeOnDesktop("c_0_60_time", WidgetFragment7.class, null);
        // stopped, then 36 km/h, then two seconds later 72 km/h: 60 km/h after 60/36 of the two
        // seconds (MyService times the run by the wall clock)
        fixes(0f, 0f, 10f);
        Thread.sleep(2000);
        fixes(20f);
        String seconds = app.getResources().getStringArray(R.array.time)[2];
        String shown = sprint.valueView.getText().toString();
        assertTrue(shown, shown.endsWith(seconds));
        double time = Double.parseDouble(shown.substring(0, shown.length() - seconds.length()));
        assertTrue(shown, time >= 3.3 && time <= 3.6);
    }

    // driving east turns the compass widget to E
    @Test
    public void compassWidgetShowsTheHeadingDriven() throws Exception {
        WidgetFragment2 compass = placeOnDesktop("n_compass", WidgetFragment2.class, null);
        track(0.00001, 0.002, 0, 20f, 20f, 20f);
        assertEquals(app.getString(R.string.e), compass.compassLabel.getText().toString());
        // leaving edit mode (its OK sends this) builds the desktop's widget views again; the compass still turns
        LocalBroadcaster.getInstance(app).sendBroadcast(new Intent("Update_Theme").putExtra("action", "exit_edit_mode"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        track(0.00001, -0.002, 0, 20f, 20f, 20f);
        assertEquals(app.getString(R.string.w), widgetOfType("n_compass", WidgetFragment2.class).compassLabel.getText().toString());
    }

    // the satellite widget counts the satellites the receiver uses in its fix
    @Test
    public void satelliteWidgetCountsTheSatellitesInTheFix() throws Exception {
        BoundaryWidgetFragment satellites = placeOnDesktop("n_sputnik", BoundaryWidgetFragment.class, null);
        // nine satellites in view, seven of them used in the fix
        android.location.GnssStatus.Builder sky = new android.location.GnssStatus.Builder();
        for (int svid = 1; svid <= 9; svid++) {
            sky.addSatellite(android.location.GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, svid * 40f,
                    true, true, svid <= 7, false, 0f, false, 0f);
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssStatus(sky.build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("7", satellites.widgetText.getText().toString());
    }

    // the altitude widget shows the height of the last fix
    @Test
    public void altitudeWidgetShowsTheHeightOfTheFix() throws Exception {
        AltitudeFragment altitude = placeOnDesktop("n_altitude", AltitudeFragment.class, null);
        track(0.001, 0, 212.4, 10f, 10f);
        assertEquals("212", altitude.valueText.getText().toString());
    }

    // the address widget shows the street the stand-in Nominatim gives for the position
    @Test
    public void addressWidgetShowsTheStreetOfThePosition() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        try {
            AddressWidgetFragment address = placeOnDesktop("n_address", AddressWidgetFragment.class, null);
            fixes(10f, 10f);
            for (int wait = 0; wait < 100 && MyService.lastAddress == null; wait++) Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNotNull("no address was looked up", MyService.lastAddress);
            String street = MyService.lastAddress.getThoroughfare();
            assertNotNull(street);
            String shown = address.addressView.getText().toString();
            assertTrue(shown, shown.contains(street));
        } finally {
            System.clearProperty(WebHosts.PROPERTY);
            server.stop();
        }
    }

    // the inclinometer shows the pitch the accelerometer measures
    @Test
    public void inclinometerShowsThePitchOfTheCar() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        InclinometerFragment inclinometer = placeOnDesktop("n_inclinometr", InclinometerFragment.class, null);
        holdTilted(sensors, 10);
        assertEquals("10\u00B0", inclinometer.backTextView.getText().toString());
        assertEquals("0\u00B0", inclinometer.sideTextView.getText().toString());
    }

    /** The next activity the desktop or the app started with this action, or null. */
    private Intent startedWithAction(String action) {
        Intent next;
        while ((next = shadowOf(desktop).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) return next;
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) return next;
        }
        return null;
    }

    // a tap on the Bluetooth widget asks the system to switch Bluetooth on; the system's answer shows
    @Test
    public void bluetoothWidgetTapAsksToSwitchBluetoothOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothToggleFragment bluetooth = placeOnDesktop("a_bluetooth", BluetoothToggleFragment.class, null);
        bluetooth.rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(startedWithAction(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
        // the user agrees: the system reports Bluetooth on, and the widget shows it
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bluetooth.onIcon.getVisibility());
        assertEquals(View.GONE, bluetooth.offIcon.getVisibility());
    }

    // a tap on the Wi-Fi widget opens the Wi-Fi settings (apps can't switch Wi-Fi since API 29)
    @Test
    public void wifiWidgetTapOpensTheWifiSettings() throws Exception {
        WifiConnectionFragment wifi = placeOnDesktop("a_wi_fi", WifiConnectionFragment.class, null);
        wifi.rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(startedWithAction(Settings.ACTION_WIFI_SETTINGS));
    }

    // taps on the brightness widget cycle the window brightness: low, full, automatic
    @Test
    public void brightnessWidgetTapsCycleTheWindowBrightness() throws Exception {
        ThemeChooserFragment light = placeOnDesktop("a_light", ThemeChooserFragment.class, null);
        light.rootView.performClick();
        assertEquals(0.2f, desktop.getWindow().getAttributes().screenBrightness, 1e-6f);
        light.rootView.performClick();
        assertEquals(1.0f, desktop.getWindow().getAttributes().screenBrightness, 1e-6f);
        light.rootView.performClick();
        assertEquals(-1.0f, desktop.getWindow().getAttributes().screenBrightness, 1e-6f);
    }

    // the CPU widget shows the device temperature sensor's value
    @Test
    public void cpuWidgetShowsTheTemperatureSensor() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        @SuppressWarnings("deprecation") int type = android.hardware.Sensor.TYPE_TEMPERATURE;
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(type));
        LyricsPlayer cpu = placeOnDesktop("a_cput", LyricsPlayer.class, null);
        assertEquals("--", cpu.widgetTextView.getText().toString());
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(new float[]{47.6f}).setTimestamp(1).build());
        assertEquals("47\u00B0C", cpu.widgetTextView.getText().toString());
    }

    // a tap on the microphone widget starts the voice assistant (VOICE_COMMAND by default)
    @Test
    public void micWidgetTapStartsTheVoiceAssistant() throws Exception {
        ModuleFragment mic = placeOnDesktop("o_mic", ModuleFragment.class, e -> e.savedType = "o_mic");
        mic.rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(startedWithAction("android.intent.action.VOICE_COMMAND"));
    }

    /** Installs an app with a launcher activity; returns that activity. */
    private android.content.ComponentName installApp(String pkg) throws Exception {
        android.content.pm.PackageManager pm = app.getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        return main;
    }

    // a tap on an app icon widget launches its app
    @Test
    public void appIconWidgetTapLaunchesItsApp() throws Exception {
        android.content.ComponentName main = installApp("org.example.navigator");
        AppIconFragment icon = placeOnDesktop("o_app_icon", AppIconFragment.class, e -> {
            e.string1 = main.getPackageName();
            e.string2 = main.getClassName();
        });
        icon.rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = startedWithAction(Intent.ACTION_MAIN);
        assertNotNull(started);
        assertEquals(main, started.getComponent());
    }

    // the info widget shows the title of a navigation app's notification while it stands
    @Test
    public void infoWidgetShowsTheNavigationAppsNotification() throws Exception {
        InfoWidgetFragment info = placeOnDesktop("o_info", InfoWidgetFragment.class, null);
        info_service_update listener = Robolectric.buildService(info_service_update.class).create().get();
        android.app.Notification notification = new android.app.Notification.Builder(app, "nav")
                .setSmallIcon(android.R.drawable.ic_dialog_map).setContentTitle("Turn left in 300 m").build();
        android.service.notification.StatusBarNotification posted = new android.service.notification.StatusBarNotification(
                "com.google.android.apps.maps", "com.google.android.apps.maps", 1, null, 0, 0, 0,
                notification, android.os.Process.myUserHandle(), System.currentTimeMillis());
        listener.onNotificationPosted(posted);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Turn left in 300 m", info.infoText.getText().toString());
        // the route ends: the notification goes, and so does the text
        listener.onNotificationRemoved(posted);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("----", info.infoText.getText().toString());
    }

    // two fingers drawn up the desktop raise the music volume by the share of the height
    @Test
    public void twoFingerSwipeUpRaisesTheMusicVolume() throws Exception {
        bringUpDesktop();
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 2, 0);
        unnamed.WidgetEditFragment page = widget(unnamed.WidgetEditFragment.class);
        View layout = page.baseLayout;
        int height = layout.getHeight();
        assertTrue("the page has no height", height > 0);
        float x1 = layout.getWidth() * 0.4f, x2 = layout.getWidth() * 0.6f, y = height * 0.9f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, x1, y));
        layout.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x1, y, x2, y));
        // half the height up
        layout.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_MOVE, x1, y - height / 2f, x2, y - height / 2f));
        assertEquals(Math.min(max, 2 + max / 2), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    private static MotionEvent touch(long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(time, time, action, n, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    // the volume window's up button raises the music volume one step
    @Test
    public void volumeWindowUpButtonRaisesTheMusicVolume() {
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 4, 0);
        Window_volume_control window = Robolectric.buildActivity(Window_volume_control.class).setup().get();
        window.findViewById(R.id.volume_up).performClick();
        assertEquals(5, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertEquals(5, window.volumeSeekBar.getProgress());
    }

    // an installed Android app widget, dropped on the desktop, is bound and shown there
    @Test
    public void androidAppWidgetIsBoundAndShownOnTheDesktop() throws Exception {
        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new android.content.ComponentName("org.example.clock", "org.example.clock.ClockWidget");
        provider.minWidth = 200;
        provider.minHeight = 100;
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
        shadowOf(widgets).addInstalledProvider(provider);
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        WidgetFragment6 host = placeOnDesktop("SistemWidget", WidgetFragment6.class, e -> {
            e.string1 = provider.provider.getPackageName();
            e.string2 = provider.provider.getClassName();
        });
        // the widgets are checked 10 s after the start
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, host.container.getChildCount());
        assertTrue(host.container.getChildAt(0).getClass().getName(), host.container.getChildAt(0) instanceof MaskedWidgetHostView);
        MaskedWidgetHostView shown = (MaskedWidgetHostView) host.container.getChildAt(0);
        assertEquals(provider.provider, shown.getAppWidgetInfo().provider);
        assertEquals(provider.provider, widgets.getAppWidgetInfo(shown.getAppWidgetId()).provider);
    }

    // a design widget shows the theme picture it names
    @Test
    public void designWidgetShowsTheNamedThemePicture() throws Exception {
        WidgetFragment8 design = placeOnDesktop("design", WidgetFragment8.class, e -> e.string1 = "theme2_menu_button");
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) design.rootView).getDrawable();
        assertNotNull("no picture", shown);
        assertEquals(R.drawable.theme2_menu_button, shadowOf(shown).getCreatedFromResId());
    }

    // jobs 22 and 34: choosing "1 day" in the long-press dialog makes the odometer add today's earlier distance
    @Test
    public void periodChosenInTheDialogChangesWhatTheOdometerCounts() throws Exception {
        placeOnDesktop("c_odometr", SpeedWidgetFragment2.class, null);
        // 12 km driven earlier today, as the statistics hold it
        MyMethods.extra_dist2 = 12000f;
        try {
            SpeedWidgetFragment2 odometer = widgetOfType("c_odometr", SpeedWidgetFragment2.class);
            odometer.rootView.performLongClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            unnamed.WidgetClickDialog dialog = widget(unnamed.WidgetClickDialog.class);
            android.widget.Spinner period = dialog.dialog.findViewById(R.id.text_widget_period);
            period.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            period.setSelection(1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drainSaveLoad();
            settle();
            odometer = widgetOfType("c_odometr", SpeedWidgetFragment2.class);
            assertEquals(1, Speed_Activity.getModuleElement(odometer.arguments.getInt("id")).int1);
            assertEquals("12.0", odometer.valueView.getText().toString());
        } finally {
            MyMethods.extra_dist2 = 0f;
        }
    }

    /** The car stands nose up by this many degrees: the accelerometer reports it a while. */
    private static void holdTilted(android.hardware.SensorManager sensors, double degrees) throws InterruptedException {
        android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        // gravity splits between the x and z axes
        float g = 9.81f;
        float[] tilt = {(float) (g * Math.sin(Math.toRadians(degrees))), 0f, (float) (g * Math.cos(Math.toRadians(degrees)))};
        for (int i = 0; i < 80; i++) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(tilt.clone()).setTimestamp(i).build());
        }
        Thread.sleep(350); // the text follows at most every 300 ms
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(tilt.clone()).setTimestamp(81).build());
    }

    // calibrating the inclinometer (long press) makes the present tilt its zero
    @Test
    public void inclinometerCalibrationMakesThePresentTiltZero() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        InclinometerFragment inclinometer = placeOnDesktop("n_inclinometr", InclinometerFragment.class, null);
        holdTilted(sensors, 6);
        inclinometer.rootView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(6f, desktop.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getFloat("calibrated_pitch", 0f), 0.5f);
        for (int settle = 0; settle < 3; settle++) holdTilted(sensors, 6);
        assertEquals("0\u00B0", inclinometer.backTextView.getText().toString());
    }

    // with miles chosen in the unit settings the odometer counts miles and says so
    @Test
    public void odometerCountsMilesAfterTheUnitIsChanged() throws Exception {
        com.talvotro.motorcar.settings.Setting_Unit units = Robolectric.buildActivity(com.talvotro.motorcar.settings.Setting_Unit.class).setup().get();
        ((android.widget.RadioButton) units.findViewById(R.id.unit_miles)).performClick();
        SpeedWidgetFragment2 odometer = placeOnDesktop("c_odometr", SpeedWidgetFragment2.class, null);
        try {
            fixes(20f, 20f, 20f, 20f, 20f);
            // 4 x 111 m = 445 m = 0.28 mi (0.4 km)
            assertEquals("0.3", odometer.valueView.getText().toString());
            assertEquals(app.getString(R.string.ml), odometer.titleView.getText().toString());
        } finally {
            MyService.speedUnitIndex = 0;
        }
    }

    private static android.service.notification.StatusBarNotification notificationOf(String pkg, String title) {
        android.app.Notification notification = new android.app.Notification.Builder(RuntimeEnvironment.getApplication(), "nav")
                .setSmallIcon(android.R.drawable.ic_dialog_map).setContentTitle(title).build();
        return new android.service.notification.StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0,
                notification, android.os.Process.myUserHandle(), System.currentTimeMillis());
    }

    // the apps chosen for the info widget (long press, "select") replace its default list and are stored
    @Test
    public void infoWidgetFollowsTheAppsChosenForIt() throws Exception {
        InfoWidgetFragment info = placeOnDesktop("o_info", InfoWidgetFragment.class, null);
        info.rootView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the app list did not open", picker);
        assertEquals(applications_menu.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(4, picker.intent.getIntExtra("add_menu", 0));
        // the user keeps only the navigator
        Intent chosen = new Intent();
        chosen.putStringArrayListExtra("package_name", new ArrayList<>(java.util.Collections.singletonList("ru.yandex.yandexnavi")));
        shadowOf(desktop).receiveResult(picker.intent, android.app.Activity.RESULT_OK, chosen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drainSaveLoad();
        assertEquals("ru.yandex.yandexnavi", Speed_Activity.getModuleElement(info.arguments.getInt("id")).string1);

        info_service_update listener = Robolectric.buildService(info_service_update.class).create().get();
        listener.onNotificationPosted(notificationOf("com.google.android.apps.maps", "Maps: turn left"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        listener.onNotificationPosted(notificationOf("ru.yandex.yandexnavi", "Navigator: turn right"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Navigator: turn right", info.infoText.getText().toString());
        listener.onNotificationPosted(notificationOf("com.google.android.apps.maps", "Maps: keep straight"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Navigator: turn right", info.infoText.getText().toString());
    }

    // when the desktop comes back the listener sends the widget the standing notification of every listed app
    @Test
    public void infoWidgetGetsTheStandingNotificationOfEachListedApp() throws Exception {
        placeOnDesktop("o_info", InfoWidgetFragment.class, e -> e.string1 = "com.google.android.apps.maps,ru.yandex.yandexnavi");
        // the system binds the listener the desktop started; then both apps post
        info_service_update listener = (info_service_update) TestHost.SERVICES.get(info_service_update.class).get();
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification(notificationOf("com.google.android.apps.maps", "Maps: turn left"));
        shadowOf(listener).addActiveNotification(notificationOf("ru.yandex.yandexnavi", "Navigator: turn right"));
        List<String> updated = new ArrayList<>();
        LocalBroadcaster.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                if ("update".equals(i.getStringExtra("action"))) updated.add(i.getStringExtra("PackageName"));
            }
        }, new android.content.IntentFilter("info_widget"));
        host.pause().resume();
        settle();
        assertEquals(java.util.Arrays.asList("com.google.android.apps.maps", "ru.yandex.yandexnavi"), updated);
    }

    // on a mobile LTE connection the connection widget shows the 4G picture
    @Test
    public void connectionWidgetShows4gOnAnLteConnection() throws Exception {
        WifiConnectionFragment wifi = placeOnDesktop("a_wi_fi", WifiConnectionFragment.class, null);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities mobile = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, wifi.icon4g.getVisibility());
        assertEquals(View.GONE, wifi.wifiConnectingIcon.getVisibility());
        assertEquals(View.GONE, wifi.icon3g.getVisibility());
    }

    // the title typed in the app icon's long-press dialog is shown and kept when the desktop opens again
    @Test
    public void appIconTitleEditedInTheDialogIsKept() throws Exception {
        android.content.ComponentName main = installApp("org.example.navigator");
        AppIconFragment icon = placeOnDesktop("o_app_icon", AppIconFragment.class, e -> {
            e.string1 = main.getPackageName();
            e.string2 = main.getClassName();
        });
        icon.rootView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_app_name)).setText("Navi");
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drainSaveLoad();
        assertEquals("Navi", ((TextView) icon.rootView.findViewWithTag("app")).getText().toString());
        // the desktop opens again from the stored layout
        host.pause().stop().destroy();
        SaveLoad_Service.lastTag = "none";
        bringUpDesktop();
        AppIconFragment again = widgetOfType("o_app_icon", AppIconFragment.class);
        assertEquals("Navi", ((TextView) again.rootView.findViewWithTag("app")).getText().toString());
    }

    // at 90 km/h the needle of the analog speed widget turns to 90 on its 0-240 dial
    @Test
    public void analogSpeedNeedlePointsAtTheSpeed() throws Exception {
        unnamed.WidgetSpeedFragment needle = placeOnDesktop("s_analog_speed", unnamed.WidgetSpeedFragment.class, null);
        fixes(25f, 25f);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(90f, needle.arrowView.getRotation(), 1.5f);
    }

    // the car widget shows its "stopped" marker while standing and hides it when moving
    @Test
    public void carWidgetStopMarkerFollowsTheSpeed() throws Exception {
        unnamed.WidgetFragment9 car = placeOnDesktop("o_car", unnamed.WidgetFragment9.class, null);
        assertNotNull("no stop marker", car.stopView);
        assertEquals(View.VISIBLE, car.stopView.getVisibility());
        fixes(15f, 15f);
        assertEquals(View.GONE, car.stopView.getVisibility());
        fixes(0f);
        assertEquals(View.VISIBLE, car.stopView.getVisibility());
    }

    // the analog clock's hands show the current time
    @Test
    public void analogClockHandsShowTheTime() throws Exception {
        unnamed.AnalogWidgetFragment clock = placeOnDesktop("d_analog_clock", unnamed.AnalogWidgetFragment.class, null);
        java.util.Calendar before = java.util.Calendar.getInstance();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        java.util.Calendar after = java.util.Calendar.getInstance();
        View minutes = clock.rootView.findViewWithTag("analog_min");
        View hours = clock.rootView.findViewWithTag("analog_hours");
        assertNotNull("no hands", minutes);
        float minuteAngle = minutes.getRotation();
        assertTrue("minute hand at " + minuteAngle, minuteAngle == 6 * before.get(java.util.Calendar.MINUTE)
                || minuteAngle == 6 * after.get(java.util.Calendar.MINUTE));
        float hourAngle = 30 * after.get(java.util.Calendar.HOUR) + after.get(java.util.Calendar.MINUTE) * 0.5f;
        assertEquals(hourAngle, hours.getRotation(), 0.6f);
    }

    // the speed diagram draws the speeds of the fixes in their order
    @Test
    public void speedDiagramDrawsTheSpeedsDriven() throws Exception {
        unnamed.WidgetFragment10 diagram = placeOnDesktop("s_diagram", unnamed.WidgetFragment10.class, null);
        assertNotNull("no diagram", diagram.snakeView);
        // the first fix only sets the start point
        fixes(10f, 20f, 15f);
        assertEquals(java.util.Arrays.asList(72, 54), diagram.snakeView.values);
    }

    // the logo widget shows the user's logo picture (logo_name MyImageLogo, imageDir/CL_LOGO.png)
    @Test
    public void logoWidgetShowsTheUsersLogo() throws Exception {
        android.graphics.Bitmap logo = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(app.getDir("imageDir", Context.MODE_PRIVATE), "CL_LOGO.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            logo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putString("logo_name", "MyImageLogo").commit();
        unnamed.WidgetPreviewFragment widget = placeOnDesktop("o_logo", unnamed.WidgetPreviewFragment.class, null);
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) widget.rootView).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(6, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getHeight());
    }
}
