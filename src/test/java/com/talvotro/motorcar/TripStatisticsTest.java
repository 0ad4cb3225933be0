/*
 * Checks the statistics screens and the drawer's trip counter under Robolectric. Days are saved by
 * setting MyMethods' static counters and running DataSyncTask in mode 1. Then statistics_day is
 * opened for each date, and its text views are compared with figures worked out from those
 * counters. The drawer test fills the trip counter and resets it, then lets the settings button
 * start a service that zeroes plus_dist. The calendar test checks that picking a day opens a
 * dialog instead of an activity. Every test leans on shared static state, so each one clears what
 * it reads first.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Service;
import android.view.ViewGroup;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseFragment;
import unnamed.DataSyncTask;
import unnamed.OdometerSource;

/**
 * Every test builds activities, so all of them run with the wallpaper shadow below installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class TripStatisticsTest {

    /** MyService's counters for one day, saved by the program's own DataSyncTask (mode 1). */
    private static void saveDay(Context context, String date, float metres, int drivingSeconds, int idleSeconds, double topSpeed) {
        // All counters are written first and run() comes last, so the task saves exactly these
        // values; the next call overwrites them, which is why each day needs its own call.
        MyMethods.lastStatusText = date;
        MyMethods.extra_dist = metres;
        // drivingSeconds goes into extra_pauseTime and idleSeconds into extra_time, and the test
        // later expects travel_time_v to show drivingSeconds.
        MyMethods.extra_pauseTime = drivingSeconds;
        MyMethods.extra_time = idleSeconds;
        // topSpeed goes into period_distance1; the screen shows it multiplied by 3.6, so 25.0 is
        // asserted as 90 and 12.5 as 45.
        MyMethods.period_distance1 = topSpeed;
        // run() is called directly on this thread, so the day is stored before the caller goes on
        // to open the screen without idling.
        new DataSyncTask(context, 1).run();
    }

    private static statistics_day openDay(int year, int month, int day) {
        // The month is counted from zero here: openDay(2024, 4, 1) is the day saved as 2024-05-01.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), statistics_day.class)
                .putExtra("year", year).putExtra("month", month).putExtra("dayOfMonth", day);
        // setup() takes the activity through create, start and resume, so its views are filled by
        // the time it returns.
        return Robolectric.buildActivity(statistics_day.class, intent).setup().get();
    }

    private static String text(statistics_day screen, int id) {
        // A view at this id that is not a TextView makes the cast throw.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsDayShowsEachSavedDayBehindTheProOverlay() {
        // The odometer singleton is cleared so a source left by another test is not reused for
        // these days.
        OdometerSource.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // 12360 metres must show as 12.4 km (12.36 rounded to one decimal), with 3725 seconds of
        // driving and a top speed of 25.0.
        saveDay(context, "2024-05-01", 12360f, 3725, 600, 25.0);
        // 5000 metres must show as 5.0 km, keeping the single decimal even when it is zero.
        saveDay(context, "2024-05-02", 5000f, 45, 15, 12.5);

        statistics_day first = openDay(2024, 4, 1);
        // The unit text comes from the string resources, so the expectation follows whatever
        // locale the resources resolve to.
        String km = first.getString(R.string.km);
        assertEquals("12.4 " + km, text(first, R.id.stat_probeg_v));
        assertEquals(statistics_day.formatDuration(3725), text(first, R.id.travel_time_v));
        assertEquals("90 " + MyMethods.distanceUnits[0], text(first, R.id.stat_max_speed_v));
        // button22 is visible while the figures above are still filled in, so the day is drawn
        // under it and not withheld.
        assertEquals(View.VISIBLE, first.findViewById(R.id.button22).getVisibility());

        // A second screen for the next date proves each day is stored under its own date, not as
        // one last value.
        statistics_day second = openDay(2024, 4, 2);
        assertEquals("5.0 " + km, text(second, R.id.stat_probeg_v));
        assertEquals(statistics_day.formatDuration(45), text(second, R.id.travel_time_v));
        assertEquals("45 " + MyMethods.distanceUnits[0], text(second, R.id.stat_max_speed_v));
    }



    /**
     * Adds the text of every TextView under view to out, depth first. It returns the same list so
     * the call can sit inside an assertion.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void drawerShowsTheTripAndResetClearsIt() throws Exception {
        TestHost.SERVICES.clear();
        OdometerSource.instance = null;
        // plus_dist is the total distance of 12360 m; the row value read through getWidget(6) must
        // later start with 12.
        MyMethods.plus_dist = 12360f;
        MyMethods.offset_dist = 1182.8f; // the trip counter, in metres
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // The drawer opens without animation, so its fragment is attached once the looper has
        // idled.
        desktop.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        // Idling lets the fragment transaction and the layout finish before the fragment is looked
        // up by tag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BaseFragment drawer = desktop.getFragmentManagerInstance().findFragmentByTag("slide_menu_fragment");
        View rows = drawer.rootView.findViewById(R.id.my_recycler_view_slide);
        rows.findViewById(R.id.open_slide).performClick(); // a tap opens the row to all its values
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView counter = drawer.rootView.findViewById(R.id.textView17);
        // The 1182.8 m counter reads 1 km and 182 m: whole kilometres first, then the remaining
        // metres with the fraction dropped.
        assertEquals("1 " + desktop.getString(R.string.km) + " 182 " + desktop.getString(R.string.m), counter.getText().toString());
        // After this reset the counter reads 0 m, while the row value built from plus_dist still
        // starts with 12, so the reset clears only the counter in textView17.
        drawer.rootView.findViewById(R.id.PoezdReset).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0 " + desktop.getString(R.string.m), counter.getText().toString());
        MyMethods app = (MyMethods) desktop.getApplication();
        String trip = app.getWidget(6); // the trip distance, in the drawer's default row
        assertTrue(trip, trip.startsWith("12"));
        // texts() runs twice, once to build the failure message and once for the check itself.
        assertTrue(texts(rows, new ArrayList<>()).toString(), texts(rows, new ArrayList<>()).contains(trip));

        // setting_set starts a service, and TestHost runs it. The two seconds of idling then let
        // its work reach the main thread.
        drawer.rootView.findViewById(R.id.setting_set).performClick();
        TestHost.runStartedServices();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // plus_dist back at 0 and the set_slide_del toast together show that the service cleared
        // the stored distance.
        assertEquals(0f, MyMethods.plus_dist, 0f);
        assertEquals(desktop.getString(R.string.set_slide_del), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the rows are drawn again when the row is closed and opened
        rows.findViewById(R.id.open_slide).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second click opens the row again after the first closed it, which redraws its texts.
        rows.findViewById(R.id.open_slide).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The old trip text is gone, and the row now holds what getWidget(6) gives after the
        // clear.
        assertFalse(texts(rows, new ArrayList<>()).contains(trip));
        assertTrue(texts(rows, new ArrayList<>()).contains(app.getWidget(6)));
    }

    @Test
    public void statisticsCalendarInTheFreePackageAnswersWithTheProDialog() {
        // The calendar activity is built without any date extras; setup() is enough to lay out the
        // calendar.
        statistics calendar = Robolectric.buildActivity(statistics.class).setup().get();
        android.widget.CalendarView view = calendar.findViewById(R.id.calendarView);
        // the listener statistics sets on its calendar, as a day is picked
        new unnamed.StatisticsDateListener(calendar).onSelectedDayChange(view, 2024, 4, 1);
        // Idling lets the dialog show before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // No activity was started for the picked day; the dialog is the only answer.
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());
    }
}
