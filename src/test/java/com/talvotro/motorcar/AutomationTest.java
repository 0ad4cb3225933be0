/*
 * Robolectric tests that drive the desktop activity, the widget-choice screen and the
 * accessibility service. They check that driving, parking and radar-alert situations move a
 * container to the page chosen for it, and that edge strips turn swipes and holds into global
 * actions. freshProcess puts every static the code reads back to its start value, and endProcess
 * destroys every controller a test opened. Desktop tests call settle() after each stimulus and
 * then read the frame through frame() and shownIn(). GPS input goes through fixes(), whose counter
 * keeps later fixes moving north.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Widget_Changing;
import com.talvotro.motorcar.settings.Setting_Widget_Choice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.LocalBroadcaster;
import unnamed.SaveLoadContainer;
import unnamed.WidgetFragment3;

/** Jobs 14 (widgets switching on driving, parking and radar alerts) and 20 (edge-swipe gestures). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class AutomationTest {
    /**
     * Robolectric hands each test its own application, so this field and the shared preferences
     * written through it start empty in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so endProcess can destroy the desktop; it stays null in tests that never
     * open one, which endProcess checks.
     */
    private ActivityController<Speed_Activity> host;
    /**
     * Only the gesture tests set this.
     */
    private ServiceController<MyAccessibilityService> a11y;

    /**
     * Statics outlive a single test in the same JVM, so a container chosen in one test or an alert
     * flag left true would carry into the next. The four auto_switching_service lists are cleared
     * because choose() asserts that a row starts unticked and the tests read index 0 of the mode
     * lists.
     */
    @Before
    public void freshProcess() {
        TestHost.SERVICES.clear();
        MyMethods.isActive = false;
        unnamed.ActionType.reset();
        SaveLoad_Service.lastTag = "none";
        // Nulling the helper singletons means the next use builds a new one against this test's
        // application rather than reusing one from an earlier test.
        unnamed.ThemeDatabaseHelper.instance = null;
        unnamed.ThemeDatabaseHelper2.instance = null;
        unnamed.ElementDbHelper.instance = null;
        unnamed.LauncherDatabase.instance = null;
        // The radar test asserts that the alert flag goes from false to true, so it must start
        // false here.
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        MyService.antiradarAlertActive = false;
        auto_switching_service.modeOneWidgets.clear();
        auto_switching_service.modeTwoWidgets.clear();
        auto_switching_service.modeThreeWidgets.clear();
        auto_switching_service.sortableWidgets.clear();
    }

    /**
     * Teardown goes desktop first, then every service started through TestHost, then the
     * accessibility service. Each destroy inside a try is there because a lifecycle step can throw
     * when a controller is already in a later state, and one failure must not leave the rest
     * running.
     */
    @After
    public void endProcess() {
        if (host != null) {
            try { host.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        for (ServiceController<?> service : TestHost.SERVICES.values()) {
            try { service.destroy(); } catch (RuntimeException ignored) { }
        }
        TestHost.SERVICES.clear();
        if (a11y != null) a11y.destroy();
    }

    /**
     * Five rounds, each running newly started services, sleeping 50 ms of real time for other
     * threads, then advancing the main looper by one second. A chain in which one step starts a
     * service or posts work for the next needs several rounds to finish. One call costs about 250
     * ms of real time and moves the virtual clock by 5 s.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            TestHost.runStartedServices();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * The returned list is filled live by the receiver, so callers register before the stimulus
     * and read its size afterwards.
     */
    private List<Intent> localBroadcasts(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter(action));
        return got;
    }

    /** GPS fixes at these speeds (m/s), one a second, 0.001 degree of latitude apart. */
    private void fixes(float... speeds) {
        // The provider is enabled before every batch so the fixes are delivered through GPS.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // fixNo is incremented before use. For example, fixes(0f, 12f, 12f) then fixes(12f, 0f)
        // sends latitudes 55.751, 55.752, 55.753, 55.754 and 55.755, always north.
        for (float speed : speeds) TestHost.gpsFix(55.75 + (++fixNo) * 0.001, 37.61, speed);
    }
    /**
     * JUnit makes a new test-class instance per test method, so this counter starts at 0 in each
     * test.
     */
    private int fixNo;

    /** The desktop's frame showing this container. */
    private static WidgetFragment3 frame(Speed_Activity desktop, int id) {
        // All fragments are gathered through TestHost.collect, and the first WidgetFragment3 with
        // a matching widget id wins. Throwing AssertionError makes a missing frame fail the test
        // at once.
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (f instanceof WidgetFragment3 && ((WidgetFragment3) f).getWidgetId() == id) return (WidgetFragment3) f;
        throw new AssertionError("no frame for container " + id);
    }

    /** The widget fragments the frame shows now. */
    private static List<String> shownIn(WidgetFragment3 frame) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(frame.getChildFragmentManager().getFragments(), all);
        List<String> names = new ArrayList<>();
        // A fragment counts as shown only while its rootView exists and is attached to a parent,
        // so one still held by the manager but taken out of the layout is left out. Simple class
        // names let tests compare against names such as "SpeedWidgetFragment4".
        for (BaseFragment f : all) if (f.rootView != null && f.rootView.getParent() != null) names.add(f.getClass().getSimpleName());
        return names;
    }

    /**
     * The paid package's choice screen: in the situation picked, the container is ticked while it
     * shows this page (the user paged it there on the desktop).
     */
    private static void choose(Setting_Widget_Choice choice, int situation, SaveLoadContainer container, int page) {
        // The page is set before the click so the tick records the container at that page. The row
        // is the container's index in choice.widgets, and the asserts on either side prove that
        // this click did the ticking.
        container.page = page;
        choice.modeGroup.check(situation);
        ListView list = choice.widgetList;
        int row = choice.widgets.indexOf(container);
        assertFalse(list.isItemChecked(row));
        // A fresh row view from the adapter is passed, with the row index used as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(list.isItemChecked(row));
    }

    /**
     * First the free build's refusal, then a full driving and parking round trip on container 1.
     */
    @Test
    public void drivingAndParkingMoveTheChosenWidgetToTheirPagesAndTheDesktopShowsThem() throws Exception {
        // the free package: the situation buttons answer with the pro dialog
        Setting_Widget_Changing changing = Robolectric.buildActivity(Setting_Widget_Changing.class).setup().get();
        changing.findViewById(R.id.next_track).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog pro = ShadowDialog.getLatestDialog();
        assertTrue(pro.isShowing());
        assertEquals(changing.getString(R.string.dialog_pro_title),
                ((TextView) pro.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // No settings activity may start; the pro dialog is the whole answer.
        assertTrue(shadowOf(changing).getNextStartedActivity() == null);

        host = TestHost.openDesktop();
        settle();
        Speed_Activity desktop = host.get();
        // Container 1 starts on page 0 and shows the speed widget there.
        SaveLoadContainer speed = Speed_Activity.getModuleContainer(1);
        WidgetFragment3 frame = frame(desktop, 1);
        assertTrue(shownIn(frame).toString(), shownIn(frame).contains("SpeedWidgetFragment4"));

        // the choice screen the paid package opens: driving shows the (empty) second page, parked the first
        Setting_Widget_Choice choice = Robolectric.buildActivity(Setting_Widget_Choice.class).setup().get();
        // Moving is mapped to page 1 and stopped to page 0. The asserts below show the choices
        // landing in modeTwoWidgets and modeThreeWidgets with those pages.
        choose(choice, R.id.mode_moving, speed, 1);
        choose(choice, R.id.mode_stop, speed, 0);
        choice.finish();
        assertEquals(1, ((SaveLoadContainer) auto_switching_service.modeTwoWidgets.get(0)).page);
        assertEquals(0, ((SaveLoadContainer) auto_switching_service.modeThreeWidgets.get(0)).page);

        List<Intent> replaced = localBroadcasts("Widget_multiwidget");
        // Fixes at 0, 12 and 12 m/s; 12 m/s is 43.2 km/h. This must move container 1 to page 1 and
        // send one replace_widget broadcast whose UID_TD is the container id 1, after which the
        // speed widget is gone from the frame.
        fixes(0f, 12f, 12f);
        settle();
        assertEquals(1, speed.page);
        assertEquals(1, replaced.size());
        assertEquals("replace_widget", replaced.get(0).getStringExtra("action"));
        assertEquals(1, replaced.get(0).getIntExtra("UID_TD", -1));
        assertFalse(shownIn(frame).toString(), shownIn(frame).contains("SpeedWidgetFragment4"));

        // Dropping back to 0 m/s returns the container to page 0, sends a second broadcast, and
        // the speed widget is shown again.
        fixes(12f, 0f);
        settle();
        assertEquals(0, speed.page);
        assertEquals(2, replaced.size());
        assertTrue(shownIn(frame).toString(), shownIn(frame).contains("SpeedWidgetFragment4"));
    }

    @Test
    public void aRadarAlertShowsTheAlertPageAndItsEndRestoresTheFormerOne() throws Exception {
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putString("choes_antiradar", "com.smartdriver.antiradar").commit();
        host = TestHost.openDesktop();
        settle();
        Speed_Activity desktop = host.get();
        SaveLoadContainer clock = Speed_Activity.getModuleContainer(2);
        WidgetFragment3 frame = frame(desktop, 2);
        // A non-empty snapshot of the frame's widgets, so the restore check at the end compares
        // something real.
        List<String> before = shownIn(frame);
        assertFalse(before.isEmpty());

        Setting_Widget_Choice choice = Robolectric.buildActivity(Setting_Widget_Choice.class).setup().get();
        // The container is paged to 1 for the tick and then put back to 0, so only the alert can
        // move it to page 1.
        choose(choice, R.id.mode_radar, clock, 1);
        choice.finish();
        clock.page = 0;

        List<Intent> replaced = localBroadcasts("Widget_multiwidget");
        // An alert start sent as an ordinary app broadcast must set the alert flag, move container
        // 2 to page 1 with one broadcast for UID_TD 2, and leave the frame empty because page 1
        // holds no widgets.
        app.sendBroadcast(new Intent("app.ray.radar.ALERT_UPDATE").putExtra("active_alert", true).putExtra("color", 1));
        settle();
        assertTrue(MyService.antiradarAlertActive);
        assertEquals(1, clock.page);
        assertEquals(1, replaced.size());
        assertEquals(2, replaced.get(0).getIntExtra("UID_TD", -1));
        assertTrue(shownIn(frame).toString(), shownIn(frame).isEmpty());

        // The alert's end must return the page to 0, send a second broadcast, empty
        // sortableWidgets and show exactly the widgets seen before.
        app.sendBroadcast(new Intent("app.ray.radar.ALERT_UPDATE").putExtra("active_alert", false).putExtra("color", 0));
        settle();
        assertFalse(MyService.antiradarAlertActive);
        assertEquals(0, clock.page);
        assertEquals(2, replaced.size());
        assertTrue(auto_switching_service.sortableWidgets.isEmpty());
        assertEquals(before, shownIn(frame));
    }

    /**
     * Down time and event time are both the current uptime, and metaState is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Gestures and consent are both set before the service is created, so the strips stand on
     * connection.
     */
    @Test
    public void withGesturesOnTheStripsStandAndASwipeOnAStripFiresItsAction() {
        // consent given in Setting_Gesture; the system connects the service
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("gestures_enabled", true).putBoolean("a11y_gesture_consent", true).commit();
        a11y = Robolectric.buildService(MyAccessibilityService.class).create();
        MyAccessibilityService service = a11y.get();
        // Robolectric does not bind accessibility services, so the connection callback is called
        // directly.
        service.onServiceConnected();
        ShadowLooper.idleMainLooper();
        assertTrue(service.rightEdgeView.isAttachedToWindow());
        assertTrue(service.leftEdgeView.isAttachedToWindow());
        assertTrue(service.bottomStripView.isAttachedToWindow());

        // right edge: a 60 dp swipe to the left is "back"
        float dp = service.getResources().getDisplayMetrics().density;
        View right = service.rightEdgeView;
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 700, 400));
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 700 - 60 * dp, 400));
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 700 - 60 * dp, 400));
        // Exactly one global action must be recorded, and it must be back.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());

        // bottom strip: a swipe up brings the launcher to the front
        View bottom = service.bottomStripView;
        // There is no ACTION_UP here: the launcher must already be started on the move.
        bottom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 470));
        bottom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 470 - 60 * dp));
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(launcher);
        assertEquals(SpeedActivitiStart.class.getName(), launcher.getComponent().getClassName());

        // gestures turned off: the strips go at once
        View strip = service.bottomStripView;
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("gestures_enabled", false).commit();
        ShadowLooper.idleMainLooper();
        assertFalse(strip.isAttachedToWindow());
        assertEquals(null, service.rightEdgeView);
    }

    /**
     * No preferences are written, so gestures are on by default and consent is missing.
     */
    @Test
    public void withoutConsentNoStripStandsAndConsentGivenLaterPutsThemUpWhereAHoldPullsTheShade() {
        // gestures on by default, but the user has not yet agreed in Setting_Gesture
        a11y = Robolectric.buildService(MyAccessibilityService.class).create();
        MyAccessibilityService service = a11y.get();
        service.onServiceConnected();
        ShadowLooper.idleMainLooper();
        assertEquals(null, service.rightEdgeView);
        assertEquals(null, service.bottomStripView);

        // Committing consent, followed by one looper idle, must put the strips up without
        // reconnecting the service.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("a11y_gesture_consent", true).commit();
        ShadowLooper.idleMainLooper();
        View right = service.rightEdgeView;
        assertNotNull(right);
        assertTrue(right.isAttachedToWindow());

        // a finger held still on the right edge for 600 ms pulls down the notification shade, once
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 700, 400));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 700 - 60 * service.getResources().getDisplayMetrics().density, 400));
        right.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 700, 400));
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), shadowOf(service).getGlobalActionsPerformed());
    }
}
