/*
 * Robolectric tests of the desktop's built-in widgets. Each test first brings the desktop up, then
 * finds one widget fragment in the fragment tree. It then feeds that widget a broadcast, a tap or
 * a long press. Finally it checks the widget's text, the activity that was started, or the
 * preference that was written. Every test starts with bringUpDesktop, because the desktop field
 * and the widget lookup both depend on the activity it creates.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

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

import unnamed.BaseFragment;
import unnamed.BatteryWidgetFragment;
import unnamed.LocalBroadcaster;
import unnamed.ModuleFragment;
import unnamed.SpeedWidgetFragment4;
import unnamed.WidgetClickDialog;
import unnamed.WidgetFragment;

/** The built-in theme's desktop widgets, on the desktop the program builds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class DesktopWidgetsTest {
    /**
     * Set only by bringUpDesktop; widget() and the tests read fragments and preferences through
     * this activity.
     */
    private Speed_Activity desktop;

    /** The desktop as DesktopTest brings it up: welcome queue answered, theme loaded. */
    private void bringUpDesktop() throws Exception {
        // the desktop starts out of edit mode (static state may remain from an earlier test)
        MyMethods.isActive = false;
        // Services recorded by an earlier test would otherwise be run again by runStartedServices
        // below.
        TestHost.SERVICES.clear();
        TestHost.grantDesktopAccess();
        // setup() takes the activity through create, start and resume, so the fragment manager is
        // populated before the looper is drained.
        desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.answerQueue(desktop);
        TestHost.awaitDesktopPages(desktop);
        // Five rounds of running started services, sleeping 50 ms and draining the main looper.
        // Work that one round posts can then run in a later round before a widget is looked up.
        for (int i = 0; i < 5; i++) {
            TestHost.runStartedServices();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * The cast is safe in practice because the loop returns only fragments that pass
     * cls.isInstance.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T widget(Class<T> cls) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        // Returns the first match in collection order. A fragment without a rootView is skipped
        // unless it is a BaseDialogFragment, which is accepted without one; that is how widget()
        // can return WidgetClickDialog.
        for (BaseFragment f : all) if (cls.isInstance(f) && (f.rootView != null || f instanceof unnamed.BaseDialogFragment)) return (T) f;
        // On a miss, the failure message lists the simple class name of every collected fragment,
        // to show what the desktop did hold.
        StringBuilder seen = new StringBuilder();
        for (BaseFragment f : all) seen.append(f.getClass().getSimpleName()).append(' ');
        throw new AssertionError("no " + cls.getSimpleName() + " on the desktop; seen: " + seen);
    }

    @Test
    public void gpsUpdateShowsTheSpeedInTheSpeedWidget() throws Exception {
        bringUpDesktop();
        SpeedWidgetFragment4 speed = widget(SpeedWidgetFragment4.class);
        // The speed goes out as an int extra of 87, and the widget's view tagged "value" must then
        // read exactly "87".
        LocalBroadcaster.getInstance(desktop).sendBroadcast(new Intent("BROADCAST_GPS_Update").putExtra("Speed", 87));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("87", ((TextView) speed.rootView.findViewWithTag("value")).getText().toString());
    }

    @Test
    public void clockWidgetShowsTheCurrentTime() throws Exception {
        bringUpDesktop();
        WidgetFragment clock = widget(WidgetFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String shown = ((TextView) clock.rootView.findViewWithTag("clock_date")).getText().toString();
        // Only the minutes are compared, together with an h:mm or hh:mm shape, so the check holds
        // in both 12- and 24-hour formats.
        String hhmm = DateFormat.format("mm", System.currentTimeMillis()).toString();
        assertTrue(shown, shown.contains(hhmm) && shown.matches(".*\\d{1,2}:\\d{2}.*"));
    }

    @Test
    public void batteryBroadcastChangesTheBatteryWidget() throws Exception {
        bringUpDesktop();
        BatteryWidgetFragment battery = widget(BatteryWidgetFragment.class);
        // Sent as a sticky broadcast, so a receiver registered later still gets the last value.
        // Level 55 of scale 100 must display as "55%".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55).putExtra("scale", 100));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("55%", battery.valueView.getText().toString());
        assertEquals(View.VISIBLE, battery.icon60.getVisibility());
    }

    @Test
    public void tapOnTheAppsWidgetOpensTheAppList() throws Exception {
        bringUpDesktop();
        // When several ModuleFragments map to an "o_app" element, the loop keeps the last one.
        ModuleFragment apps = null;
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) {
            if (f instanceof ModuleFragment && f.rootView != null && f.arguments != null) {
                // The fragment's "id" argument is resolved to its WidgetElement through the
                // activity, and the element's type is what identifies the apps widget.
                unnamed.WidgetElement e = Speed_Activity.getModuleElement(f.arguments.getInt("id"));
                if (e != null && "o_app".equals(e.type)) apps = (ModuleFragment) f;
            }
        }
        assertNotNull("no o_app widget", apps);
        apps.rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Other activities may have been started while the desktop came up, so entries are skipped
        // until one targets applications_menu.
        Intent started = shadowOf(desktop).getNextStartedActivity();
        while (started != null && !applications_menu.class.getName().equals(started.getComponent().getClassName()))
            started = shadowOf(desktop).getNextStartedActivity();
        assertNotNull("the app list did not open", started);
        // The default of 0 makes a missing "add_menu" extra fail this check.
        assertEquals(1, started.getIntExtra("add_menu", 0));
    }

    @Test
    public void longPressDialogSavesTheChosenTapAction() throws Exception {
        bringUpDesktop();
        BatteryWidgetFragment battery = widget(BatteryWidgetFragment.class);
        // The long press opens WidgetClickDialog. widget() below finds it even though it has no
        // rootView.
        battery.rootView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WidgetClickDialog dialog = widget(WidgetClickDialog.class);
        assertNotNull("the dialog did not show", dialog.dialog);
        Spinner action = dialog.dialog.findViewById(R.id.click_action);
        // An ACTION_DOWN at (1,1) reaches the spinner before its selection changes, the same order
        // a real tap would produce.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        action.setSelection(2); // "battery statistics"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Choosing position 2 must store "bat" under key "a_battery" in the "widget_pref"
        // preferences.
        assertEquals("bat", desktop.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getString("a_battery", null));
    }

    @Test
    public void tapActionNamingAnAppSinceRemovedStartsNothing() throws Exception {
        bringUpDesktop();
        // The stored action has the form "package,class" and names an app that is not installed.
        // commit() writes it synchronously, before the click reads it.
        desktop.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putString("a_battery", "org.gone,org.gone.Main").commit();
        // as on a device, starting an activity that no installed app has throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        widget(BatteryWidgetFragment.class).rootView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // If the failed start escaped uncaught, the test would end with that exception; the
        // assertion additionally requires that the desktop is not finishing.
        assertFalse(desktop.isFinishing());
    }
}
