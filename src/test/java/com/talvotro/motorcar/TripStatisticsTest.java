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

import unnamed.DataSyncTask;
import unnamed.OdometerSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class TripStatisticsTest {

    /** MyService's counters for one day, saved by the program's own DataSyncTask (mode 1). */
    private static void saveDay(Context context, String date, float metres, int drivingSeconds, int idleSeconds, double topSpeed) {
        MyMethods.lastStatusText = date;
        MyMethods.extra_dist = metres;
        MyMethods.extra_pauseTime = drivingSeconds;
        MyMethods.extra_time = idleSeconds;
        MyMethods.period_distance1 = topSpeed;
        new DataSyncTask(context, 1).run();
    }

    private static statistics_day openDay(int year, int month, int day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), statistics_day.class)
                .putExtra("year", year).putExtra("month", month).putExtra("dayOfMonth", day);
        return Robolectric.buildActivity(statistics_day.class, intent).setup().get();
    }

    private static String text(statistics_day screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsDayShowsEachSavedDayBehindTheProOverlay() {
        OdometerSource.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        saveDay(context, "2024-05-01", 12360f, 3725, 600, 25.0);
        saveDay(context, "2024-05-02", 5000f, 45, 15, 12.5);

        statistics_day first = openDay(2024, 4, 1);
        String km = first.getString(R.string.km);
        assertEquals("12.4 " + km, text(first, R.id.stat_probeg_v));
        assertEquals(statistics_day.formatDuration(3725), text(first, R.id.travel_time_v));
        assertEquals("90 " + MyMethods.distanceUnits[0], text(first, R.id.stat_max_speed_v));
        assertEquals(View.VISIBLE, first.findViewById(R.id.button22).getVisibility());

        statistics_day second = openDay(2024, 4, 2);
        assertEquals("5.0 " + km, text(second, R.id.stat_probeg_v));
        assertEquals(statistics_day.formatDuration(45), text(second, R.id.travel_time_v));
        assertEquals("45 " + MyMethods.distanceUnits[0], text(second, R.id.stat_max_speed_v));
    }
}
