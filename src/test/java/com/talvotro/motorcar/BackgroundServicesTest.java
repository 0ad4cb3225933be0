/*
 * Robolectric tests that reach the background receivers and services the way the system does:
 * boot, start, stop, steering-wheel and ignition-off broadcasts, GPS fixes through the shadow
 * LocationManager, and a start command to the app-list service. Results are read off the shadow
 * application's queues of started and stopped activities and services, local broadcasts, the
 * odometer database and static fields. Work that finishes on other threads is awaited with
 * waitFor, which polls a condition while idling the main looper.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.LocationManager;

import com.talvotro.motorcar.SupportClass.SteeringWheelReceiver;
import com.talvotro.motorcar.playerwidget.NotificationListener;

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

import unnamed.LocalBroadcaster;
import unnamed.OdometerSource;
import unnamed.PlayerWidgetFragment;

/** Jobs 4, 5, 8, 12, 17: the background services and receivers as the system reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call pops one entry from the shadow's queue of started activities, so two calls return
     * different intents.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootWithTheStartBoxTickedOpensTheDesktopAfter20SecondsAndUntickedNothing() {
        android.widget.CheckBox start = Robolectric.buildActivity(com.talvotro.motorcar.settings.Setting_Automation.class)
                .setup().get().findViewById(com.talvotro.motorcar.free.R.id.checkBox_start);
        start.performClick();
        // The queue is drained so the null checks that follow see only what the boot broadcast
        // starts.
        while (nextActivity() != null) { }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // No activity by 19 s but one by 21 s pins the boot delay between those bounds.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertNull(nextActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = nextActivity();
        assertNotNull(started);
        assertEquals(Speed_Activity.class.getName(), started.getComponent().getClassName());

        // The second click unticks the box; the boot then starts nothing even after 30 s.
        start.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(nextActivity());
    }

    @Test
    public void startOpensTheDesktopAndStopClosesItAndStopsMyService() {
        // START must open the desktop. STOP must send exactly one closeSpeedActivity local
        // broadcast and stop MyService.
        app.sendBroadcast(new Intent("com.talvotro.motorcar.action.START").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(Speed_Activity.class.getName(), nextActivity().getComponent().getClassName());

        List<String> closes = new ArrayList<>();
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { closes.add(i.getAction()); }
        }, new IntentFilter("closeSpeedActivity"));
        app.sendBroadcast(new Intent("com.talvotro.motorcar.action.STOP").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, closes.size());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void steeringWheelNextTrackReachesThePlayerBackend() {
        // This static selects the player backend the receiver talks to; it is reset at the end so
        // later tests do not inherit it.
        PlayerWidgetFragment.activeService = "NotificationListener";
        app.sendBroadcast(new Intent("com.talvotro.motorcar.ACTION_NEXT_TRACK").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Two services are started in order: first NotificationListener with run 3, then one with
        // run 2.
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(NotificationListener.class.getName(), first.getComponent().getClassName());
        assertEquals(3, first.getIntExtra("run", 0));
        assertEquals(2, second.getIntExtra("run", 0));
        PlayerWidgetFragment.activeService = null;
    }

    @Test
    public void accOffSavesTheDaysStatistics() throws Exception {
        // The location permission is granted before MyService is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyService service = Robolectric.buildService(MyService.class).create().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // lastStatusText becomes the DATE key the statistics row is stored under, so the test
        // waits until it is set.
        waitFor(() -> MyMethods.lastStatusText != null);
        MyMethods.extra_dist = 12.5f;
        app.sendBroadcast(new Intent("com.fyt.boot.ACCOFF"));
        ShadowLooper.idleMainLooper();
        // extra_dist returning to 0 shows the ignition-off handling ran. Awaiting an empty task on
        // the service's executor then lets earlier work on that executor finish before the
        // database is read.
        waitFor(() -> MyMethods.extra_dist == 0f);
        service.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        try (Cursor c = OdometerSource.getInstance(app).getReadableDatabase().query("Save_Value",
                new String[]{"Probeg"}, "DATE = ?", new String[]{MyMethods.lastStatusText}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Probeg is checked as at least 12.5 rather than equal, since the row can hold
            // distance beyond the 12.5 injected.
            assertTrue(c.getFloat(0) >= 12.5f);
        }
    }

    @Test
    public void gpsFixesGiveTheSpeedBroadcastAndTheTripDistance() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Integer> speeds = new ArrayList<>();
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { speeds.add(i.getIntExtra("Speed", -1)); }
        }, new IntentFilter("BROADCAST_GPS_Update"));
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Broadcasts sent while the service starts are dropped, so only the two fixes count.
        speeds.clear();
        // 20 m/s times 3.6 gives 72 km/h in the Speed extra. The fixes are 0.001 degree of
        // latitude apart, about 111 m, so the trip must fall between 100 and 125 m.
        TestHost.gpsFix(55.75, 37.61, 20f);
        TestHost.gpsFix(55.751, 37.61, 20f);
        assertTrue("speeds " + speeds, speeds.contains(72));
        assertTrue("trip " + MyMethods.plus_dist, MyMethods.plus_dist > 100 && MyMethods.plus_dist < 125);
    }

    @Test
    public void loadAppServiceListsTheInstalledApps() throws Exception {
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.example.navigator";
        ri.activityInfo.packageName = "com.example.navigator";
        ri.activityInfo.name = "com.example.navigator.Main";
        ri.nonLocalizedLabel = "Navigator";
        // Exactly one launcher activity is visible to the package manager, so the cached list must
        // hold just it, labelled Navigator.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        Robolectric.buildService(Load_App_Service.class).create()
                .withIntent(new Intent(app, Load_App_Service.class).putExtra("run", "Load")).startCommand(0, 1);
        // Load_App_Service fills applications_menu.cachedApps off the main thread, hence the
        // polling.
        waitFor(() -> applications_menu.cachedApps != null && !applications_menu.cachedApps.isEmpty());
        assertEquals(1, applications_menu.cachedApps.size());
        assertEquals("Navigator", ((unnamed.AppInfo) applications_menu.cachedApps.get(0)).label.toString());
    }

    /**
     * A lambda-friendly condition for waitFor.
     */
    private interface Cond { boolean ok(); }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each time so
     * posted results land. On timeout it returns quietly, leaving the next assertion to fail.
     */
    private static void waitFor(Cond c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.ok(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
