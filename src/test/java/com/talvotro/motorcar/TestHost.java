/*
 * Helpers that play the Android system and the user in Robolectric tests of the launcher.
 * runStartedServices drains the application's queue of started services. It keeps one controller
 * per service class in the static SERVICES map and sends every further intent as a new start
 * command. settle and the wait loops call it repeatedly, mixing real sleeps for worker threads
 * with main-looper idling. openDesktop chains these steps: grant access, build the desktop, answer
 * its welcome queue, wait for the pager. The remaining helpers fake GPS fixes, installed apps and
 * taps. SERVICES outlives a single test, so test classes clear it in their setup.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.FavoritesFragment;
import unnamed.SpeedPagerFragment;

/** The host's part for tests: starts the services the program asked for. */
public final class TestHost {
    /** One instance a service, as the system keeps it; each start is another command. */
    public static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    private TestHost() {
    }

    /**
     * On the first intent for a class, its controller is built and created once. Later intents are
     * attached to the same controller with withIntent, so one instance sees every command, as the
     * system keeps it. onStartCommand is called directly with flags 0 and startId 1 for every
     * command, so the startId never grows.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Skipped, but already taken off the queue, so it is not seen again.
            if (next.getComponent() == null) continue;
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> controller = SERVICES.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, next).create();
                // Stored so the next start of this class reuses the instance instead of building
                // and creating a second one.
                SERVICES.put(cls, controller);
            } else {
                controller.withIntent(next);
            }
            controller.get().onStartCommand(next, 0, 1);
            // the layout storage service works on its own thread: its command is done before the
            // main looper runs what it posted, so a test sees no half-loaded layout
            if (controller.get() instanceof SaveLoad_Service)
                ((SaveLoad_Service) controller.get()).executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // Each command gets one simulated second, so anything it posted with a shorter delay
            // runs before the next queued service is handled.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The user's earlier answers: the permissions, the overlay and notification access given. */
    public static void grantDesktopAccess() {
        // Granted on the shadow application, so permission checks through the application context
        // report these as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // The listener is enabled by writing the secure setting directly, in the package/class
        // form of a flattened ComponentName.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                "com.talvotro.motorcar.free/com.talvotro.motorcar.playerwidget.NotificationListener");
    }

    /** Answers the desktop's welcome queue (skip where offered, a colour on the colour page). */
    public static void answerQueue(Speed_Activity desktop) {
        // At most ten pages are answered, so a queue that never reaches the pager ends the loop
        // instead of hanging the test.
        for (int page = 0; page < 10; page++) {
            BaseFragment shown = desktop.getFragmentManagerInstance().findFragmentById(R.id.desktop_panel);
            // An empty panel or the pager means the queue is over.
            if (shown == null || shown instanceof SpeedPagerFragment) break;
            View skip = shown.rootView.findViewById(R.id.skip);
            // Order of choice: a skip button that is visible, otherwise the permiss view, and the
            // blue view only when neither is found. A skip that is present but hidden falls
            // through to permiss.
            View answer = skip != null && skip.getVisibility() == View.VISIBLE ? skip : shown.rootView.findViewById(R.id.permiss);
            (answer != null ? answer : shown.rootView.findViewById(R.id.blue)).performClick();
            // A second of looper time lets the next page replace the answered one before the panel
            // is read again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The layout storage service loads the theme on its own thread, then the desktop shows it. */
    public static void awaitDesktopPages(Speed_Activity desktop) throws Exception {
        // Up to 50 rounds of about 100 ms real time, roughly five seconds. The loop then gives up
        // without failing, so the caller may get a panel that is not yet the pager.
        for (int wait = 0; wait < 50 && !(desktop.getFragmentManagerInstance().findFragmentById(R.id.desktop_panel) instanceof SpeedPagerFragment); wait++) {
            runStartedServices();
            // The real sleep gives the service's worker thread time to run. Idling the looper
            // alone does not advance another thread.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The desktop with access given, the queue answered and the theme's pages shown. */
    public static ActivityController<Speed_Activity> openDesktop() throws Exception {
        // Granted before setup, so the desktop's first checks already find access given.
        grantDesktopAccess();
        ActivityController<Speed_Activity> controller = Robolectric.buildActivity(Speed_Activity.class).setup();
        // Lets the posted work run, so the first queue page is in the panel before answerQueue
        // reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answerQueue(controller.get());
        awaitDesktopPages(controller.get());
        return controller;
    }

    /** The device's GPS provider reports a fix (5 m accurate, taken now), then a second passes. */
    public static void gpsFix(double lat, double lon, float speed) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Speed is in metres per second, Location's unit; for example, 15f is 54 km/h.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(speed);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp is set as well, so code that ages fixes by that clock sees a
        // fresh one.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Every fragment under these, children included, each once. */
    public static void collect(List<?> fragments, List<BaseFragment> into) {
        // A null list adds nothing, which also ends the recursion for a manager without fragments.
        if (fragments == null) return;
        for (Object o : fragments) {
            // The contains check keeps a fragment reached twice from being added twice. Entries
            // that are not BaseFragment are skipped together with their children.
            if (!(o instanceof BaseFragment) || into.contains(o)) continue;
            BaseFragment f = (BaseFragment) o;
            into.add(f);
            // Depth-first: each parent is added before its children.
            collect(f.getChildFragmentManager().getFragments(), into);
        }
    }

    /** Lets the services' worker threads and the main looper finish what was asked. */
    public static void settle() throws Exception {
        // Five rounds of services, a 50 ms sleep and a looper second, so work handed back and
        // forth between threads and the looper a few times can finish.
        for (int i = 0; i < 5; i++) {
            runStartedServices();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** An app with a launcher activity is installed under this label. */
    public static void install(String pkg, String label) {
        // The launcher activity is named after the package with ".Main" appended; for example, pkg
        // "a.b" gets "a.b.Main".
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, and setting nonLocalizedLabel on it
        // gives the label that later queries read.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the activity turn up in queries for launchable
        // apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** A tap (down and up) on the list's cell at position. */
    public static void tapCell(RecyclerView list, int position) {
        // Runs pending layout first, so the list has attached children to match against.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View cell = null;
        // Only attached children are searched, so the position must be on screen. If two children
        // report the same position, the later one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) cell = list.getChildAt(i);
        }
        assertNotNull("no cell " + position + " of " + list.getChildCount(), cell);
        // The centre of the cell in the list's coordinates, since getLeft and the like are
        // relative to the parent. For example, left 0, right 200, top 100 and bottom 300 give
        // (100, 200).
        float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share a down time, and the up comes 50 ms later, well under the long-press
        // timeout, so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Without a duration, only what is already due runs.
        ShadowLooper.idleMainLooper();
    }

    /** The dock's last cell ("+") opens the apps menu to pick for it; the app tapped there is added. */
    public static void addFavourite(Activity desktop, FavoritesFragment dock, String label) throws Exception {
        // The "+" cell sits one past the last favourite, at position items.size(); with three
        // favourites it is position 3.
        tapCell(dock.recyclerView, dock.items.size());
        ShadowActivity.IntentForResult pick = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the apps menu did not open", pick);
        assertEquals(applications_menu.class.getName(), pick.intent.getComponent().getClassName());
        // The menu is built by hand from the recorded request intent, so it gets the extras the
        // dock put in.
        applications_menu menu = Robolectric.buildActivity(applications_menu.class, pick.intent).setup().get();
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        // the apps are listed on the loader's thread
        for (int wait = 0; wait < 100 && grid.getChildCount() == 0; wait++) {
            runStartedServices();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Labels are compared exactly, and every matching cell is clicked.
            if (label.equals(((TextView) cell.findViewById(R.id.button_application)).getText().toString()))
                cell.findViewById(R.id.application_button).performClick();
        }
        // Picking finishes the menu, so isFinishing shows that some cell matched the label.
        assertTrue(label + " not picked", menu.isFinishing());
        // Hands the menu's result back to the desktop as the system would, keyed by the same
        // request intent.
        shadowOf(desktop).receiveResult(pick.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Lets the desktop's follow-up work on services and the looper finish before the caller
        // checks the dock.
        settle();
    }
}
