/*
 * Robolectric tests that drive the car desktop's background services, receivers, dialogs and
 * activities through whole scenarios, then check their broadcasts, preferences, database rows,
 * notifications and the static fields of MyService and MyMethods. Each test builds its services
 * through myService() or Robolectric and feeds simulated GPS readings through TestHost. It listens
 * on LocalBroadcaster with localBroadcasts() and drains the main looper so that posted work runs
 * before any assertion. setUp puts the shared statics back and grants location access. tearDown
 * destroys every service the test created and restores the web host property.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.talvotro.motorcar.SupportClass.InvisibleActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.info_widget.info_service_update;
import com.talvotro.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.LocalBroadcaster;
import unnamed.TrackDbHelper;
import unnamed.WebHosts;

/** Jobs 4, 5, 8, 9, 10, 12, 17, 19, 58: what the background services do beyond BackgroundServicesTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class ServicesJobsTest {

    /**
     * The single application context of the run: every service, activity, receiver and preference
     * file in these tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Location manager of the shadowed system; setUp enables its GPS provider so the service's
     * location requests are accepted.
     */
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Local HTTP server, started only by the tests that need network answers; tearDown stops it
     * when it is still set.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // the program keeps these in statics; each test starts from a fresh service's view
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        MyService.lastAddress = null;
        MyService.addressUpdateEnabled = true;
        TestHost.SERVICES.clear();
        // Without both location permissions the service would not register for location updates,
        // and the readings fed by TestHost would never reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Every MyService controller built through myService(), kept so tearDown can destroy each one.
     */
    private final List<ServiceController<MyService>> trackers = new ArrayList<>();

    /** A created MyService; the test's end stops it, as the system would, so its timers don't outlive the test. */
    private ServiceController<MyService> myService() {
        // Only create() runs here; tests that need onStartCommand call startCommand on the
        // returned controller themselves.
        ServiceController<MyService> c = Robolectric.buildService(MyService.class).create();
        trackers.add(c);
        return c;
    }

    @After
    public void tearDown() {
        // Destroy failures are swallowed so that one service throwing during teardown does not
        // stop the rest from being destroyed.
        for (ServiceController<MyService> c : trackers) {
            try { c.destroy(); } catch (RuntimeException ignored) { }
        }
        // Services started indirectly through TestHost are destroyed too, skipping the ones
        // already handled above so none is destroyed twice.
        for (ServiceController<?> c : TestHost.SERVICES.values()) {
            if (!trackers.contains(c)) try { c.destroy(); } catch (RuntimeException ignored) { }
        }
        if (server != null) server.stop();
        // Clearing the property sends later tests back to the default web hosts after a test
        // pointed them at the local server.
        System.clearProperty(WebHosts.PROPERTY);
    }

    /**
     * Returns a live list that fills as matching local broadcasts arrive, so it must be made
     * before the action that sends them; a list made afterwards stays empty.
     */
    private List<Intent> localBroadcasts(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter(action));
        return got;
    }

    private MyService startTracking() {
        // Start id 1 with no extras is the plain start that begins tracking.
        MyService service = myService().startCommand(0, 1).get();
        // Draining the main looper lets the work that start posts run before the test feeds any
        // readings.
        ShadowLooper.idleMainLooper();
        return service;
    }


    @Test
    public void fixesWhileRecordingBecomeTrackPointsOfTheDay() throws Exception {
        startTracking();
        TestHost.gpsFix(55.75, 37.60, 0f);          // the first fix only anchors the jump filter
        TestHost.gpsFix(55.75, 37.6015, 15f);       // ~94 m east at 54 km/h: a turn from the stored heading
        // An empty task is queued and waited on for up to 5 seconds, so the point write queued
        // earlier on the same executor has been taken before the table is read.
        TrackDbHelper.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Rows are ordered by _id, so moveToLast gives the newest stored point: the second
        // reading, with its 15 m/s speed kept as it is.
        try (Cursor c = TrackDbHelper.getInstance(app, null).getReadableDatabase()
                .query("Save_Track", new String[]{"Lat", "Lon", "speed"}, null, null, null, null, "_id")) {
            assertTrue(c.moveToLast());
            assertEquals(55.75, c.getDouble(0), 1e-9);
            assertEquals(37.6015, c.getDouble(1), 1e-9);
            assertEquals(15.0, c.getDouble(2), 1e-6);
        }
    }

    @Test
    public void anAccelerationRunRecordsThe0To100AndThe402mTimes() throws Exception {
        // Registered before tracking starts, so every best-result broadcast of the run is
        // captured.
        List<Intent> best = localBroadcasts("BROADCAST_BEST_Update");
        startTracking();
        TestHost.gpsFix(55.7500, 37.60, 0f);        // anchor
        // 0.003° of latitude south at speed 0, about 334 m; with speed zero the service treats the
        // car as standing.
        TestHost.gpsFix(55.7470, 37.60, 0f);        // standing: the run can start
        TestHost.gpsFix(55.7485, 37.60, 10f);       // 36 km/h: timing starts
        // The best 0-100 time is read before the run, so the next assertion can require that the
        // run improved on it.
        double best100Before = MyMethods.TimeAlarmUnits1;
        // Half a second of real time passes, so the 0-100 time computed from the readings'
        // timestamps lands between 0.4 and 2.0 seconds.
        Thread.sleep(500);
        TestHost.gpsFix(55.7500, 37.60, 30f);       // 108 km/h half a second later: 0-60 and 0-100 passed
        assertTrue("0-100 " + MyMethods.TimeAlarmUnits1, MyMethods.TimeAlarmUnits1 < best100Before);
        assertTrue("0-100 " + MyMethods.TimeAlarmUnits1, MyMethods.TimeAlarmUnits1 > 0.4 && MyMethods.TimeAlarmUnits1 < 2.0);
        // The 0-60 mark is passed before 0-100, so its time must be the smaller of the two.
        assertTrue("0-60 " + MyMethods.DistanceAlarm5minutes, MyMethods.DistanceAlarm5minutes < MyMethods.TimeAlarmUnits1);
        TestHost.gpsFix(55.7515, 37.60, 30f);
        // From 55.7485 to 55.7530 is 0.0045° of latitude, about 500 m, which is past 402 m.
        TestHost.gpsFix(55.7530, 37.60, 30f);       // ~500 m since the start: the 402 m time is taken
        assertTrue("402 m " + MyMethods.TimeDistanceAlarmTime1, MyMethods.TimeDistanceAlarmTime1 > 0.3 && MyMethods.TimeDistanceAlarmTime1 < 5);
        assertEquals(30.0, MyMethods.offset_distance1, 1e-6);
        // At least two best-result broadcasts are expected, one for the 0-100 result and one for
        // the 402 m result.
        assertTrue(best.size() >= 2);
    }

    @Test
    public void stoppingAfterADriveStoresTheParkedPositionWhichTheNextStartUses() {
        startTracking();
        TestHost.gpsFix(55.7500, 37.60, 0f);
        TestHost.gpsFix(55.7510, 37.60, 12f);
        // Falling back to speed 0 after moving is the stop that writes the parked position to
        // widget_pref.
        TestHost.gpsFix(55.7520, 37.60, 0f);
        Context c = app;
        android.content.SharedPreferences wp = c.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // The position is stored as raw double bits in a long, so it is read back with
        // Double.longBitsToDouble.
        assertEquals(55.7520, Double.longBitsToDouble(wp.getLong("Lat", 0)), 1e-9);
        assertEquals(37.60, Double.longBitsToDouble(wp.getLong("Lon", 0)), 1e-9);

        // Clearing the reference point shows that the new service's create step reloads it from
        // widget_pref, not from what is left in memory.
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        myService();
        assertEquals(55.7520, MyService.refLatitude, 1e-9);
        assertEquals(37.60, MyService.refLongitude, 1e-9);
    }

    @Test
    public void theAddressOfTheParkedPositionComesFromNominatim() throws Exception {
        // Port 0 lets the server take any free port; baseUrl() reports the port it got.
        server = StandInServer.start(0);
        // With this property set, WebHosts sends the service's lookups to the local server instead
        // of the real host.
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putLong("Lat", Double.doubleToRawLongBits(48.8566))
                .putLong("Lon", Double.doubleToRawLongBits(2.3522)).commit();
        List<Intent> addresses = localBroadcasts("talvotro_Adress_Update");
        ServiceController<MyService> service = myService();
        // The "run" extra 4 asks the service for an address lookup of the parked position saved
        // above.
        service.withIntent(new Intent(app, MyService.class).putExtra("run", 4)).startCommand(0, 1);
        // The lookup runs off the main thread, so the test polls up to 100 times at 50 ms, about 5
        // seconds, draining the main looper each time until the broadcast arrives.
        for (int i = 0; i < 100 && addresses.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, addresses.size());
        Address address = addresses.get(0).getParcelableExtra("Address");
        // The expected road and city come from the same server at the same path, with the host
        // name as its first segment, so the test does not depend on the server's fixed data.
        JSONObject place = new JSONObject(get(server.baseUrl()
                + "/nominatim.openstreetmap.org/reverse?format=json&lat=48.8566&lon=2.3522")).getJSONObject("address");
        assertEquals(place.getString("road"), address.getThoroughfare());
        assertEquals(place.getString("city"), address.getLocality());
        // The looked-up address is also cached as text in the Weather_Service preferences, and the
        // cached text must contain the road.
        assertTrue(app.getSharedPreferences("Weather_Service", Context.MODE_PRIVATE)
                .getString("resultUpdateAdress", "").contains(place.getString("road")));
    }

    /**
     * Plain GET that returns the whole response body decoded as UTF-8; an error status makes
     * getInputStream throw, which fails the test.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theSunDecidesDayOrNightAndTheServiceBroadcastsIt() {
        // the point where the sun stands highest now, and its opposite side of the earth
        long now = System.currentTimeMillis();
        // Hours since midnight UTC; for example 09:00 UTC gives 9.0.
        double utcHours = (now % 86_400_000L) / 3_600_000.0;
        // The sun is overhead where local solar time is noon, 15° per hour from Greenwich: at
        // 09:00 UTC this gives (12 - 9) × 15 = 45° east.
        double noonLon = (12.0 - utcHours) * 15.0;
        // The opposite meridian keeps the value within ±180: 45° gives -135°, and -90° gives 90°.
        double midnightLon = noonLon > 0 ? noonLon - 180 : noonLon + 180;
        app.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).edit()
                .putInt("selected_min", 20).putInt("selected_max", 80).commit();
        List<Intent> dayNight = localBroadcasts("day_night");
        MyService service = myService().get();
        ShadowLooper.idleMainLooper();              // the first light check runs at start

        MyService.refLatitude = -20;                // mid-December: the sun is over the south
        MyService.refLongitude = midnightLon;
        // startupTask is run by hand to run the light check again at once with the changed
        // reference point.
        service.startupTask.run();
        ShadowLooper.idleMainLooper();
        assertFalse(MyMethods.enabled);
        assertEquals(0.2f, MyMethods.alphaLevel, 1e-6);     // the night end of the chosen range
        // The count after night is kept so the next check can require exactly one more day_night
        // broadcast when night turns to day.
        int afterNight = dayNight.size();
        assertTrue(afterNight >= 1);

        MyService.refLongitude = noonLon;
        service.startupTask.run();
        ShadowLooper.idleMainLooper();
        assertTrue(MyMethods.enabled);
        assertEquals(0.8f, MyMethods.alphaLevel, 1e-6);     // the day end
        assertEquals(afterNight + 1, dayNight.size());
    }

    @Test
    public void choosingTheMaskModeStoresItAndTheServiceDimsWithAnOverlay() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Mode 5 is stored and set in MyMethods.state before the dialog opens, so clicking the
        // mask button is a change of mode, which must store 4.
        app.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).edit().putInt("selected_mode", 5).commit();
        MyMethods.state = 5;
        Dialog_Light dialog = Robolectric.buildActivity(Dialog_Light.class).setup().get();
        ((RadioButton) dialog.findViewById(R.id.radioButton_mask)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, app.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).getInt("selected_mode", 0));

        // The dialog's start request for MyService is carried out here; TestHost keeps the
        // controller it builds in SERVICES, which the next line reads.
        TestHost.runStartedServices();
        MyService service = (MyService) TestHost.SERVICES.get(MyService.class).get();
        FrameLayout overlay = service.overlayView;
        assertNotNull(overlay);
        // A parent shows the overlay was really added to a window, not just built.
        assertNotNull(overlay.getParent());
        // the dialog set the level from its 20..80 % range: half way is 50 %, so the mask is 0.9 - 0.5
        assertEquals(0.4f, service.overlayParams.alpha, 0.01f);
    }

    @Test
    public void aPostedNotificationReachesTheInfoWidgets() {
        List<Intent> info = localBroadcasts("info_widget");
        // The listener is created but never bound; the test calls its callback directly the way
        // the system would.
        info_service_update listener = Robolectric.buildService(info_service_update.class).create().get();
        Notification n = new Notification.Builder(app, "nav").setContentTitle("Turn left in 300 m").build();
        // The notification comes from another package with id 7, no tag, uid 1000 and the current
        // post time; the package differs from this app's own, so it is relayed.
        listener.onNotificationPosted(new StatusBarNotification("ru.yandex.yandexnavi", "ru.yandex.yandexnavi", 7, null,
                1000, 0, 0, n, UserHandle.getUserHandleForUid(1000), System.currentTimeMillis()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, info.size());
        assertEquals("posted", info.get(0).getStringExtra("action"));
        assertEquals("ru.yandex.yandexnavi", info.get(0).getStringExtra("PackageName"));
        // The relayed intent carries the Notification itself, so its title extra has to survive
        // the trip.
        Notification relayed = info.get(0).getParcelableExtra("StatusBarNotification");
        assertEquals("Turn left in 300 m", relayed.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theNotificationCloseButtonClosesTheDesktopAndStopsTracking() {
        List<Intent> closes = localBroadcasts("closeSpeedActivity");
        ServiceController<MyService> controller = myService();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its ongoing notification under this id as soon as it is created.
        Notification shown = shadowOf(nm).getNotification(123654);
        // The notification's RemoteViews are inflated into real views, so a click on the stop
        // button fires its PendingIntent as the status bar would.
        View panel = shown.contentView.apply(app, new FrameLayout(app));
        panel.findViewById(R.id.pStopSelf).performClick();
        ShadowLooper.idleMainLooper();
        // The button's PendingIntent starts MyService; the shadow records that start without
        // delivering it, so the test hands it to the controller below as start id 2.
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), close.getComponent().getClassName());
        controller.withIntent(close).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, closes.size());
        // Besides broadcasting closeSpeedActivity so the desktop closes, the service must stop
        // itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void bootWithPowerStartSchedulesTheChargingJobWhichOpensTheDesktop() {
        // The wChecked_power option is what makes the boot receiver schedule the charging job.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("wChecked_power", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is looked up by id 1, the id the boot receiver schedules it under.
        JobInfo job = js.getPendingJob(1);
        assertNotNull(job);
        assertTrue(job.isRequireCharging());
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());

        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Returning false from onStartJob tells the scheduler no work is left running; the desktop
        // activity is expected to have been started already within the call.
        assertFalse(service.onStartJob(null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Speed_Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theCompanionAppReadsTheOdometerFromInvisibleActivity() {
        // 123,000 + 4,500 = 127,500 m, which the activity returns as whole kilometres: 127.
        MyMethods.extra_dist5 = 123_000f;
        MyMethods.plus_dist = 4_500f;
        Activity a = Robolectric.buildActivity(InvisibleActivity.class).setup().get();
        // The activity does its work in its start-up and finishes at once, so setup() alone yields
        // the result.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(127, shadowOf(a).getResultIntent().getIntExtra("ProbegAll", -1));
    }

    /** The companion app's provider as the desktop reaches it: it keeps what it gets, asks for service. */
    public static class CompanionProvider extends ContentProvider {
        /**
         * Static so tests can read what the desktop inserted; nothing here resets it between
         * tests.
         */
        static ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One row with action_to 1 and action_red 0; the desktop reads it as a due service,
            // and the reminder dialog checked below relies on it.
            MatrixCursor c = new MatrixCursor(new String[]{"action_to", "action_red"});
            c.addRow(new Object[]{1, 0});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Keeps the values and echoes the uri back, which the caller sees as a successful insert.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return uri; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theDesktopSyncsTheOdometerWithTheCompanionApp() {
        // A launchable activity is registered under the companion's package so the desktop finds
        // the companion installed.
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.talvotro.motorcar.clservice";
        ri.activityInfo.packageName = "com.talvotro.motorcar.clservice";
        ri.activityInfo.name = "com.talvotro.motorcar.clservice.MainActivity";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.talvotro.motorcar.clservice");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        // The provider is registered under the authority the desktop queries, so its insert and
        // query reach CompanionProvider.
        Robolectric.setupContentProvider(CompanionProvider.class, "com.talvotro.motorcar.TO");
        // 250,000 + 800 = 250,800 m, sent as 250 whole kilometres.
        MyMethods.extra_dist5 = 250_000f;
        MyMethods.plus_dist = 800f;

        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // The sync is posted with a delay, so 11 seconds of main looper time are run to reach it.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertNotNull(CompanionProvider.inserted);
        assertEquals(250, CompanionProvider.inserted.getAsInteger("ProbegAll").intValue());
        assertTrue(desktop.firstResume);
        // the companion says the service is due: the reminder shows
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(reminder);
        assertTrue(reminder.isShowing());
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers the package for both the launcher query filtered by package and the unfiltered
     * one, so a lookup of that package and a listing of all launchable apps both find it.
     */
    private void installLaunchable(String pkg) {
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    @Test
    public void powerAndASavedCarKitOpenTheDesktopButAnUnknownKitDoesNot() {
        // With both power and bluetooth starts on, only the one device address in BluetoothDevice
        // may open the desktop.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("wChecked_power", true).putBoolean("wChecked_bluetooth", true)
                .putStringSet("BluetoothDevice", new java.util.HashSet<>(java.util.Arrays.asList("00:11:22:33:44:55"))).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Power alone opens the desktop, since wChecked_power is set.
        assertEquals(Speed_Activity.class.getName(), nextActivity().getComponent().getClassName());

        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED).setPackage(app.getPackageName())
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
        ShadowLooper.idleMainLooper();
        // An address missing from the saved set starts no activity; getNextStartedActivity
        // returning null shows the queue is empty.
        assertEquals(null, nextActivity());
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED).setPackage(app.getPackageName())
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55")));
        ShadowLooper.idleMainLooper();
        assertEquals(Speed_Activity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void theVoiceButtonStartsTheChosenAssistantOrItsFallback() {
        // Preference value 0 selects the assistant that is tried first, with the system voice
        // assistant as its fallback.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putInt("sp_assistant", 0).commit();
        Intent voice = new Intent("com.talvotro.motorcar.ACTION_VOICE_ASSISTANT").setPackage(app.getPackageName());
        // Dusia missing, Google present: the system's voice assistant
        installLaunchable("com.google.android.googlequicksearchbox");
        app.sendBroadcast(voice);
        ShadowLooper.idleMainLooper();
        // With only the other package installed, the receiver falls back to the generic
        // voice-assist action.
        assertEquals(Intent.ACTION_VOICE_ASSIST, nextActivity().getAction());
        // Dusia present: its recognition service
        installLaunchable("com.dusiassistant");
        app.sendBroadcast(voice);
        ShadowLooper.idleMainLooper();
        // With the preferred assistant installed, the receiver starts its recognition service
        // rather than an activity.
        Intent dusia = shadowOf(app).getNextStartedService();
        assertEquals("com.dusiassistant.action.START_RECOGNITION", dusia.getAction());
        assertEquals("com.dusiassistant.DusiaService", dusia.getComponent().getClassName());
    }

    @Test
    public void theNotificationListenerCatchesUpTheWidgetsAndSkipsTheAppsOwnNotifications() {
        List<Intent> info = localBroadcasts("info_widget");
        ServiceController<info_service_update> controller = Robolectric.buildService(info_service_update.class).create();
        info_service_update listener = controller.get();
        Notification nav = new Notification.Builder(app, "nav").setContentTitle("Turn right").build();
        Notification maps = new Notification.Builder(app, "nav").setContentTitle("Head north").build();
        // Two notifications from other apps are put in the listener's active list, to be replayed
        // once it connects.
        shadowOf(listener).addActiveNotification("ru.yandex.yandexnavi", 1, nav);
        shadowOf(listener).addActiveNotification("com.google.android.apps.maps", 2, maps);
        // the app's own notification is not relayed
        listener.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 3, null,
                1000, 0, 0, maps, UserHandle.getUserHandleForUid(1000), System.currentTimeMillis()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, info.size());
        // once bound, what is already showing is replayed
        listener.onListenerConnected();
        ShadowLooper.idleMainLooper();
        // Both active notifications are replayed, each with action "update" instead of "posted".
        assertEquals(2, info.size());
        assertEquals("update", info.get(0).getStringExtra("action"));
        // a widget asks for its apps: the first showing one of them is sent
        info.clear();
        // The widget's list contains one package whose notification is active and one that has
        // none, so exactly one broadcast results.
        ArrayList<String> wanted = new ArrayList<>(java.util.Arrays.asList("com.google.android.apps.maps", "com.waze"));
        controller.withIntent(new Intent(app, info_service_update.class).putStringArrayListExtra("package_name", wanted)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, info.size());
        assertEquals("com.google.android.apps.maps", info.get(0).getStringExtra("PackageName"));
    }

    @Test
    public void withoutAPositionOrAServerTheAddressSaysSo() throws Exception {
        List<Intent> addresses = localBroadcasts("talvotro_Adress_Update");
        ServiceController<MyService> controller = myService();
        // A reference point of 0,0 means no position is known, so the lookup answers with the
        // no_adress text without touching the network.
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        controller.withIntent(new Intent(app, MyService.class).putExtra("run", 4)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, addresses.size());
        assertEquals(app.getString(R.string.no_adress), ((Address) addresses.get(0).getParcelableExtra("Address")).getThoroughfare());

        // a server that can't be reached: the lookups fail quietly, and after ten failures in a row
        // the widgets are told there is no internet
        server = StandInServer.start(0);
        // The server is started to obtain a port and stopped at once, so every connection to that
        // address is refused.
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        server.stop();
        // Nulling the field keeps tearDown from stopping the server a second time.
        server = null;
        MyService.refLatitude = 48.8566;
        MyService.refLongitude = 2.3522;
        addresses.clear();
        // Ten refused lookups in a row broadcast nothing.
        for (int i = 0; i < 10; i++) new unnamed.LocationUpdateRunnable(controller.get(), 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(0, addresses.size());
        // The eleventh failure in a row is the one that broadcasts no_internet.
        new unnamed.LocationUpdateRunnable(controller.get(), 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, addresses.size());
        assertEquals(app.getString(R.string.no_internet), ((Address) addresses.get(0).getParcelableExtra("Address")).getThoroughfare());
        // A failed lookup leaves no cached address behind.
        assertEquals(null, MyService.lastAddress);
    }

    @Test
    public void accOnStartsANewSession() {
        // A created service is needed because its receiver handles the ACCON broadcast.
        myService();
        MyMethods.plus_dist = 3000f;
        MyMethods.plus_time = 400;
        // The head unit's accessory-on broadcast marks a new session, which resets the trip
        // distance and time.
        app.sendBroadcast(new Intent("com.fyt.boot.ACCON"));
        ShadowLooper.idleMainLooper();
        assertEquals(0f, MyMethods.plus_dist, 0f);
        assertEquals(0, MyMethods.plus_time);
    }

    @Test
    public void theOngoingNotificationShowsTheSpeedIconAndTheTrip() {
        app.getSharedPreferences("Setting_Notif", Context.MODE_PRIVATE).edit()
                .putBoolean("notif_speed", true).putBoolean("notif_trip", true).commit();
        startTracking();
        TestHost.gpsFix(55.75, 37.60, 0f);
        // 0.003° of latitude is about 334 m; 20 m/s is 72 km/h.
        TestHost.gpsFix(55.753, 37.60, 20f);        // 334 m north at 72 km/h
        TestHost.gpsFix(55.7535, 37.60, 20f);       // the notification is redrawn with the trip so far
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(123654);
        // The small icon is picked from MyMethods.id by whole km/h, here index 72.
        assertEquals(MyMethods.id[72], shown.icon);
        View panel = shown.contentView.apply(app, new FrameLayout(app));
        String trip = ((android.widget.TextView) panel.findViewById(R.id.probeg_app)).getText().toString();
        // The pattern accepts 333 or 334 m, the length of the 0.003° step, with the trip label
        // before the number and the metre unit after it.
        assertTrue(trip, trip.matches(app.getString(R.string.not_dis) + " 33[34] " + app.getString(R.string.m)));
    }

    @Test
    public void theLightModesSetTheSystemBrightnessOrTheHeadUnitBacklight() {
        ServiceController<MyService> controller = myService();
        MyMethods.alphaLevel = 0.5f;
        MyMethods.state = 3;
        // The "run" extra 11 applies the current light state and level at once.
        controller.withIntent(new Intent(app, MyService.class).putExtra("run", 11)).startCommand(0, 1);
        int level = android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
        // For alphaLevel 0.5 in state 3 the system brightness setting must land in 123..126.
        assertTrue("brightness " + level, level >= 123 && level <= 126);

        List<Intent> backlight = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { backlight.add(i); }
        }, new IntentFilter("com.microntek.BLIGHT_SET"), Context.RECEIVER_EXPORTED);
        MyMethods.alphaLevel = 0.02f;
        MyMethods.state = 5;
        // State 5 sends the level to the head unit's backlight broadcast instead of the system
        // setting.
        controller.withIntent(new Intent(app, MyService.class).putExtra("run", 11)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, backlight.size());
        assertEquals(10, backlight.get(0).getIntExtra("level", -1));   // never below 10
    }

    @Test
    public void anInstalledAppJoinsTheAppList() throws Exception {
        installLaunchable("com.example.navigator");
        // The "run" value "Load" makes the service build the app list into
        // applications_menu.cachedApps.
        ServiceController<Load_App_Service> loader = Robolectric.buildService(Load_App_Service.class).create()
                .withIntent(new Intent(app, Load_App_Service.class).putExtra("run", "Load")).startCommand(0, 1);
        waitForApps(1);
        assertEquals(1, applications_menu.cachedApps.size());
        installLaunchable("com.example.music");
        // The package-added broadcast makes the loader include the newly installed app.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
        ShadowLooper.idleMainLooper();
        waitForApps(2);
        assertEquals(2, applications_menu.cachedApps.size());
        assertNotNull(loader.get());
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until cachedApps holds at least n entries;
     * on timeout it returns quietly and the caller's assertion fails.
     */
    private static void waitForApps(int n) throws InterruptedException {
        for (int i = 0; i < 100 && (applications_menu.cachedApps == null || applications_menu.cachedApps.size() < n); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void resetTripStoresTheRunsInTheDaysRowAndReadsThemBackAsTodaysBest() throws Exception {
        MyService service = startTracking();
        // the service's day timer opens the day's statistics first
        for (int i = 0; i < 200 && MyMethods.lastStatusText == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(MyMethods.lastStatusText);
        // Waits for the work the day timer queued on the service's executor, so the day's row
        // exists before the run starts.
        service.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // The same acceleration run as in the 0-100 and 402 m test, recorded into today's
        // statistics.
        TestHost.gpsFix(55.7500, 37.60, 0f);
        TestHost.gpsFix(55.7470, 37.60, 0f);
        TestHost.gpsFix(55.7485, 37.60, 10f);
        Thread.sleep(500);
        TestHost.gpsFix(55.7500, 37.60, 30f);
        TestHost.gpsFix(55.7515, 37.60, 30f);
        TestHost.gpsFix(55.7530, 37.60, 30f);
        double best100 = MyMethods.TimeAlarmUnits1;
        double best402 = MyMethods.TimeDistanceAlarmTime1;
        // Both bests must be below the values the session starts from, showing the run recorded
        // results.
        assertTrue(best100 < 200 && best402 < 90);
        assertTrue(MyMethods.plus_dist > 400);

        // The "run" extra 5 resets the trip; it is called directly so the reset and its queued
        // database work start at once.
        service.onStartCommand(new Intent(app, MyService.class).putExtra("run", 5), 0, 2);
        // The reset writes the session's bests to the day's row on the executor, so the test waits
        // for it before reading them back.
        service.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // the trip and the session's bests start again, and today's bests are the recorded ones
        assertEquals(0f, MyMethods.plus_dist, 0f);
        // The session best returns to 200.0, the starting value that the earlier check compared
        // against.
        assertEquals(200.0, MyMethods.TimeAlarmUnits1, 0);
        assertEquals(best100, MyMethods.TimeAlarmUnits5, 1e-9);
        assertEquals(best402, MyMethods.TimeDistanceAlarmTime2, 1e-9);
        assertEquals(30.0, MyMethods.offset_distance2, 1e-9);
    }

    @Test
    public void switchingTheLightOffRemovesTheMaskAndGivesBackAutomaticBrightness() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Mode 4 is the mask mode, so the service built next adds the overlay and takes over
        // brightness.
        app.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).edit().putInt("selected_mode", 4).commit();
        ServiceController<MyService> controller = myService();
        // The controller is registered so runStartedServices below delivers the dialog's start
        // request to this same instance.
        TestHost.SERVICES.put(MyService.class, controller);
        // the mask mode took the brightness over
        assertNotNull(controller.get().overlayView);
        assertEquals(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, android.provider.Settings.System.getInt(
                app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE));

        Dialog_Light dialog = Robolectric.buildActivity(Dialog_Light.class).setup().get();
        ((android.widget.CheckBox) dialog.findViewById(R.id.on_light)).performClick();
        ShadowLooper.idleMainLooper();
        TestHost.runStartedServices();
        assertEquals(10, app.getSharedPreferences("Light_SP", Context.MODE_PRIVATE).getInt("selected_mode", 0));
        // Turning the light off removes the overlay and restores automatic brightness mode, the
        // mode that was set before the mask took over.
        assertEquals(null, controller.get().overlayView);
        assertEquals(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, android.provider.Settings.System.getInt(
                app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void theYandexLocationProviderAlsoFeedsTheSpeed() {
        // This preference makes the service build yandexSource next to the GPS source.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putString("location_provider", "yandex").commit();
        List<Intent> speeds = localBroadcasts("BROADCAST_GPS_Update");
        MyService service = startTracking();
        assertNotNull(service.yandexSource);
        // Broadcasts from the start are dropped, so only those caused by the readings below are
        // counted.
        speeds.clear();
        TestHost.gpsFix(55.75, 37.60, 0f);
        TestHost.gpsFix(55.751, 37.60, 25f);
        // One broadcast from two readings: the first only anchors the reading filter.
        assertEquals(1, speeds.size());
        // 25 m/s × 3.6 = 90 km/h.
        assertEquals(90, speeds.get(0).getIntExtra("Speed", -1));
    }

    /** A companion whose provider knows no odometer path, as an older one. */
    public static class RefusingCompanionProvider extends CompanionProvider {
        /**
         * The insert throws, which the desktop takes as a companion with no odometer path.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { throw new IllegalArgumentException("Unknown URL " + uri); }
    }

    @Test
    public void whenTheCompanionsProviderRefusesTheDesktopHandsTheOdometerToTheCompanion() {
        installLaunchable("com.talvotro.motorcar.clservice");
        Robolectric.setupContentProvider(RefusingCompanionProvider.class, "com.talvotro.motorcar.TO");
        MyMethods.extra_dist5 = 250_000f;
        MyMethods.plus_dist = 800f;
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // Activities started by setup are cleared, so only those from the delayed sync are
        // counted.
        shadowOf(app).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Intent asked = null;
        // All activities the desktop started are drained, keeping the last one aimed at the
        // companion's package.
        for (Intent next; (next = shadowOf(desktop).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && "com.talvotro.motorcar.clservice".equals(next.getComponent().getPackageName())) asked = next;
        }
        assertNotNull(asked);
        assertEquals("com.talvotro.motorcar.clservice.InvisibleActivity", asked.getComponent().getClassName());
        // 250,000 + 800 = 250,800 m is handed over as 250 km, with this app's package so the
        // companion knows who sent it.
        assertEquals(250, asked.getIntExtra("ProbegAll", -1));
        assertEquals(app.getPackageName(), asked.getStringExtra("package_name"));
    }
}
