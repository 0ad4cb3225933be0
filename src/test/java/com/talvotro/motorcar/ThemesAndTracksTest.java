/*
 * Robolectric tests for the theme catalogue and for the day statistics screen, including tracking,
 * the password lock, sharing and speed units. Theme tests fake a store install through
 * installThemeFromStore: a package, an activity with the launcher's filter, shadow resources
 * holding the revision numbers, and a PACKAGE_ADDED broadcast. They then drive the catalogue's
 * tabs and dialogs. Tracking tests start MyService, feed GPS fixes, wait on
 * TrackDbHelper.executor, and read the Save_Track table. setUp resets MyService's statics, and
 * tearDown destroys every service controller in started and clears the Firestore test documents
 * and the theme's shadow resources, so no state reaches the next test.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.DataSyncTask;
import unnamed.FragmentPagerAdapter;
import unnamed.OdometerSource;
import unnamed.ThemeDownloadFragment;
import unnamed.ThemeEntry;
import unnamed.TrackDbHelper;
import unnamed.TrackMapFragment;

/** Jobs 38 (theme catalogue: a store theme downloaded and applied) and 40 (a day's track map, the statistics lock, sharing). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class ThemesAndTracksTest {
    /**
     * One package name serves as the installed package, the Firestore document's package, the
     * expected market id and the key of the shadow resources that tearDown removes.
     */
    private static final String THEME = "com.carlauncher.theme.blue_night";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service controller a test builds is added here, so tearDown can destroy it. A
     * RuntimeException from one destroy is swallowed, so the remaining controllers are still
     * destroyed.
     */
    private final List<ServiceController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.SERVICES.clear();
        // Dropping the shared instance makes the next user of OdometerSource create a new one.
        OdometerSource.instance = null;
        // the tracking service keeps these in statics; each test starts from a fresh service's view
        MyService.refLatitude = 0;
        MyService.refLongitude = 0;
        MyService.lastAddress = null;
        MyService.recordRoute = true;
    }

    @After
    public void tearDown() {
        for (ServiceController<?> c : started) {
            try { c.destroy(); } catch (RuntimeException ignored) { }
        }
        FirebaseFirestore.clearTestDocuments();
        ShadowPackageManager.resources.remove(THEME);
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every task that is due by then,
        // including posted and delayed work.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static BaseFragment page(MainActivity_Theme_Download catalogue, int tab) {
        // ViewPager fragments are found by the tag FragmentPagerAdapter.makeFragmentName builds
        // from the pager id and the tab index. The result is null until that tab's fragment has
        // been created.
        return catalogue.fragmentManager.findFragmentByTag(FragmentPagerAdapter.makeFragmentName(R.id.pager1, tab));
    }

    /**
     * Depth-first, with a parent visited before its children. EditTexts count as TextViews, and
     * out is returned so calls can be chained.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Depth-first search that returns the first EditText found in preorder, or null when the tree
     * contains none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What Google Play leaves after installing a theme: its package, the activity the launcher looks for, its resources. */
    private void installThemeFromStore(int revision, int minAppVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        info.applicationInfo.nonLocalizedLabel = "Blue Night";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName themeActivity = new ComponentName(THEME, THEME + ".MainActivity");
        // The activity is given an intent filter with the action "com.talvotro.motorcar", which is
        // the launcher's own package name.
        pm.addActivityIfNotPresent(themeActivity);
        pm.addIntentFilterForActivity(themeActivity, new IntentFilter("com.talvotro.motorcar"));
        ShadowPackageManager.resources.put(THEME, new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Only integer lookups in the theme package get an id, and only for "Revision" and
                // "min_APP_Version". Any other name or type gets 0.
                if (!THEME.equals(defPackage) || !"integer".equals(defType)) return 0;
                return name.equals("Revision") ? 0x7f0b0001 : name.equals("min_APP_Version") ? 0x7f0b0002 : 0;
            }

            @Override
            public int getInteger(int id) {
                // Returns revision for the Revision id and minAppVersion for any other id. For
                // example, installThemeFromStore(7, 57000) yields a theme with revision 7 whose
                // minimum launcher version is 57000.
                return id == 0x7f0b0001 ? revision : minAppVersion;
            }
        });
        // The package URI names the theme, and the idle lets the app-list service's receiver react
        // before the test continues.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + THEME)));
        idle();
    }

    @Test
    public void storeThemeFromTheCatalogueIsListedDownloadedAndApplied() {
        // the Firestore collection "Theme" holds one theme, as the catalogue reads it
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", "Blue Night");
        doc.put("package", THEME);
        doc.put("image", "https://play-lh.googleusercontent.com/blue-night=w512-h530-rw");
        FirebaseFirestore.putTestDocument("Theme", "blue_night", doc);
        // "theme2" is set so the test can later see it cleared to "" once the theme is applied.
        app.getSharedPreferences("widget_pref", 0).edit().putString("FragmentName", "theme2").commit();
        // the app-list service runs beside the desktop; it hears package installs
        ServiceController<Load_App_Service> appList = Robolectric.buildService(Load_App_Service.class).create();
        started.add(appList);

        MainActivity_Theme_Download catalogue = Robolectric.buildActivity(MainActivity_Theme_Download.class).setup().get();
        catalogue.viewPager.setCurrentItem(1);
        idle();
        ThemeDownloadFragment download = (ThemeDownloadFragment) page(catalogue, 1);
        RecyclerView grid = download.rootView.findViewById(R.id.recyclerViewThemeGoogle);
        // The Firestore document's card is the grid's last item.
        assertEquals(17, grid.getAdapter().getItemCount());
        int last = grid.getAdapter().getItemCount() - 1;
        grid.scrollToPosition(last);
        // An explicit measure and layout at 1080×4000 binds the view holder at the last position.
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(last);
        assertNotNull(card);
        assertEquals("Blue Night", ((TextView) card.itemView.findViewById(R.id.ThemeNameItem)).getText().toString());

        // a tap on its card opens the theme's store page: that is where it is downloaded
        card.itemView.performClick();
        Intent store = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + THEME, store.getDataString());

        // once installed, the catalogue refreshes: "my themes" lists it and the download tab leaves it out
        installThemeFromStore(7, 57000);
        ThemeEntry mine = (ThemeEntry) page(catalogue, 0);
        assertTrue(mine.packages.toString(), mine.packages.contains(THEME));
        assertTrue(catalogue.containsTheme(THEME));
        ThemeDownloadFragment downloadAgain = (ThemeDownloadFragment) page(catalogue, 1);
        // One fewer than the 17 cards shown before, and the loop below confirms that the missing
        // one is THEME, compared through each entry's second field.
        assertEquals(16, downloadAgain.themes.size());
        for (Object theme : downloadAgain.themes) {
            assertFalse(THEME.equals(((unnamed.TripleHolder) theme).second));
        }

        // applying it makes the theme package the desktop's theme
        catalogue.viewPager.setCurrentItem(0);
        idle();
        ListView list = (ListView) mine.rootView;
        int row = mine.packages.indexOf(THEME);
        assertEquals("Blue Night", list.getAdapter().getItem(row));
        // The row index serves as both position and id of the click. The confirmation dialog's
        // positive button is pressed next.
        list.performItemClick(null, row, row);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SharedPreferences prefs = app.getSharedPreferences("widget_pref", 0);
        assertEquals(THEME, prefs.getString("ThemeChoes", null));
        // Applying clears FragmentName to an empty string, sets both the stored ThemeChoes and
        // MyMethods.appPackage to the theme, and finishes the catalogue.
        assertEquals("", prefs.getString("FragmentName", null));
        assertEquals(THEME, MyMethods.appPackage);
        assertTrue(catalogue.isFinishing());
    }

    /** Taps the installed theme in "my themes" and answers yes; returns the dialog the answer opened, if any. */
    private AlertDialog applyInstalledTheme(MainActivity_Theme_Download catalogue) {
        ThemeEntry mine = (ThemeEntry) page(catalogue, 0);
        ListView list = (ListView) mine.rootView;
        int row = mine.packages.indexOf(THEME);
        list.performItemClick(null, row, row);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog answer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // When the positive answer opens nothing new, the latest dialog is still the question
        // itself, and null is returned.
        return answer == ask ? null : answer;
    }

    @Test
    public void installedThemeTooOldOrTooNewIsNotAppliedAndTheRightUpdateIsOffered() {
        // "builtin" is the earlier choice, which must survive both refused themes.
        app.getSharedPreferences("widget_pref", 0).edit().putString("ThemeChoes", "builtin").putString("FragmentName", "theme2").commit();
        ServiceController<Load_App_Service> appList = Robolectric.buildService(Load_App_Service.class).create();
        started.add(appList);
        MainActivity_Theme_Download catalogue = Robolectric.buildActivity(MainActivity_Theme_Download.class).setup().get();
        idle();
        SharedPreferences prefs = app.getSharedPreferences("widget_pref", 0);

        // revision below the launcher's minimum: "update the theme" opens the theme's store page
        installThemeFromStore(app.getResources().getInteger(R.integer.Revision_min) - 1, 57000);
        AlertDialog oldTheme = applyInstalledTheme(catalogue);
        assertNotNull(oldTheme);
        assertEquals("theme2", prefs.getString("FragmentName", null));
        assertFalse(catalogue.isFinishing());
        oldTheme.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=" + THEME, shadowOf(catalogue).getNextStartedActivity().getDataString());

        // a theme made for a newer launcher: "update the app" opens the launcher's own store page
        installThemeFromStore(app.getResources().getInteger(R.integer.Revision_min), 57200);
        AlertDialog oldApp = applyInstalledTheme(catalogue);
        assertNotNull(oldApp);
        assertEquals("builtin", prefs.getString("ThemeChoes", null));
        oldApp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=" + catalogue.getString(R.string.ThemeChoes),
                shadowOf(catalogue).getNextStartedActivity().getDataString());
        assertFalse(catalogue.isFinishing());
    }


    @Test
    public void todaysRecordedTrackIsDrawnOnTheStatisticsMapColouredBySpeed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<MyService> tracker = Robolectric.buildService(MyService.class).create();
        started.add(tracker);
        // Flags 0 and start id 1. The service has to be running before any fix arrives.
        tracker.startCommand(0, 1);
        idle();
        // a drive: east at 54 km/h, a turn north, then east again at 126 km/h
        TestHost.gpsFix(55.7500, 37.6000, 0f);
        TestHost.gpsFix(55.7500, 37.6015, 15f);
        TestHost.gpsFix(55.7509, 37.6015, 15f);
        TestHost.gpsFix(55.7509, 37.6040, 35f);
        // Waits up to five seconds for an empty task on the executor, after which the row count is
        // read.
        TrackDbHelper.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        int recorded;
        try (Cursor c = TrackDbHelper.getInstance(app, null).getReadableDatabase().query("Save_Track", null, null, null, null, null, null)) {
            recorded = c.getCount();
        }
        // At least three of the four fixes must be stored, since the first one can serve only as
        // an anchor.
        assertTrue("points recorded: " + recorded, recorded >= 3);

        // opened as the desktop's drawer opens it; the layout alone sizes the map before the track is fitted into it
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        idle();
        // Drains activities the desktop started on its own, so the next started activity is the
        // statistics screen opened by the click.
        while (shadowOf(desktop).getNextStartedActivity() != null) { } // what the desktop opened on its own
        desktop.getFragmentManagerInstance().findFragmentByTag("slide_menu_fragment").rootView.findViewById(R.id.statistics).performClick();
        statistics_day day = Robolectric.buildActivity(statistics_day.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        assertTrue(day.mapFragment.getClass().getName(), day.mapFragment instanceof TrackMapFragment);
        idle();
        org.osmdroid.views.MapView map = ((TrackMapFragment) day.mapFragment).mapView;
        assertTrue("map height " + map.getHeight(), map.getHeight() > 0);
        assertTrue("zoom " + map.getZoomLevelDouble(), map.getZoomLevelDouble() > 10); // the fit into the track ended
        assertEquals(recorded, day.routePoints.size());
        List<Integer> colours = new ArrayList<>();
        // Collects the outline colours of all Polyline overlays in map order. The fast last
        // stretch must come out red, and some earlier stretch must be green.
        for (Overlay overlay : ((TrackMapFragment) day.mapFragment).mapView.getOverlays()) {
            if (overlay instanceof Polyline) colours.add(((Polyline) overlay).getOutlinePaint().getColor());
        }
        // the 54 km/h part is green, the 126 km/h part red
        assertTrue(colours.toString(), colours.contains(Color.GREEN));
        assertEquals(Color.RED, (int) colours.get(colours.size() - 1));
    }

    @Test
    public void routeRecordingSwitchedOffOnTheStatisticsScreenRecordsNoPoints() throws Exception {
        statistics_day day = Robolectric.buildActivity(statistics_day.class).setup().get();
        idle();
        android.widget.CompoundButton record = day.findViewById(R.id.switch1);
        assertTrue(record.isChecked());
        record.performClick();
        // The switch's click writes record_route as false. The read defaults to true, so a missing
        // key would fail.
        assertFalse(app.getSharedPreferences("widget_pref", 0).getBoolean("record_route", true));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the tracking service started later reads the choice
        ServiceController<MyService> tracker = Robolectric.buildService(MyService.class).create();
        started.add(tracker);
        tracker.startCommand(0, 1);
        idle();
        List<Intent> fixesSeen = new ArrayList<>();
        // The receiver listens for BROADCAST_GPS_Update, so the test can tell that fixes reached
        // the service even though none were stored.
        unnamed.LocalBroadcaster.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { fixesSeen.add(i); }
        }, new IntentFilter("BROADCAST_GPS_Update"));
        TestHost.gpsFix(55.7500, 37.6000, 0f);
        TestHost.gpsFix(55.7500, 37.6015, 15f);
        TestHost.gpsFix(55.7509, 37.6015, 15f);
        TrackDbHelper.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        try (Cursor c = TrackDbHelper.getInstance(app, null).getReadableDatabase().query("Save_Track", null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        idle();
        assertTrue(fixesSeen.size() >= 2); // the service did follow the drive (the first fix only anchors)
    }

    /** A day's drive (1 May 2024) stored as the service stores it, then opened on the day screen. */
    private statistics_day openStoredDay() {
        MyMethods.lastStatusText = "2024-05-01";
        // These statics are read by DataSyncTask.run(), which stores the day synchronously. An
        // extra_dist of 12360 shows up in the shared text as 12.4 km, because 12360 / 1000 = 12.36
        // rounds to one decimal.
        MyMethods.extra_dist = 12360f;
        MyMethods.extra_pauseTime = 3725;
        MyMethods.extra_time = 600;
        MyMethods.period_distance1 = 25.0;
        new DataSyncTask(app, 1).run();
        // The year, month and dayOfMonth extras choose the stored day. In the shared text the
        // month appears one higher than the extra.
        Intent open = new Intent(app, statistics_day.class).putExtra("year", 2024).putExtra("month", 4).putExtra("dayOfMonth", 1);
        statistics_day day = Robolectric.buildActivity(statistics_day.class, open).setup().get();
        idle();
        return day;
    }

    @Test
    public void statisticsLockedWithAPasswordAskForItFromTheDrawerAndTheDayIsShared() {
        statistics_day day = openStoredDay();

        // share: the day's figures go out as text through the chooser
        day.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("1.5.2024"));
        assertTrue(shared, shared.contains(day.getString(R.string.stat_distance) + ": 12.4 " + day.getString(R.string.km)));

        // lock: two passwords that differ lock nothing; the same one twice locks
        SharedPreferences lock = app.getSharedPreferences("lock_static", Context.MODE_PRIVATE);
        day.lockButton.performClick();
        day.firstEditField.setText("2468");
        day.secondEditField.setText("2469");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(day.getString(R.string.stats_lock_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.getBoolean("IsLocked", false));
        day.lockButton.performClick();
        day.firstEditField.setText("2468");
        day.secondEditField.setText("2468");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Matching passwords lock the statistics and store the password as typed.
        assertTrue(lock.getBoolean("IsLocked", false));
        assertEquals("2468", lock.getString("Password", null));

        // the drawer's "statistics" now asks for the password and opens them only on the right one
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        idle();
        BaseFragment drawer = desktop.getFragmentManagerInstance().findFragmentByTag("slide_menu_fragment");
        // Drains activities the desktop started while coming up, so the check that follows sees
        // only what the statistics click started.
        while (shadowOf(desktop).getNextStartedActivity() != null) { } // what the desktop opened on its own
        drawer.rootView.findViewById(R.id.statistics).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        EditText password = firstEditText(ask.getWindow().getDecorView());
        // No button is pressed here: the dialog reacts to the typed text alone. A wrong password
        // starts nothing and leaves the dialog showing.
        password.setText("1357");
        idle();
        assertNull(shadowOf(desktop).getNextStartedActivity());
        password.setText("2468");
        idle();
        assertFalse(ask.isShowing());
        assertEquals(statistics_day.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDayShowsItsSpeedsInTheUnitChosenInTheSettings() {
        ((android.widget.RadioButton) Robolectric.buildActivity(com.talvotro.motorcar.settings.Setting_Unit.class).setup().get()
                .findViewById(R.id.unit_miles)).performClick();
        MyService.speedUnitIndex = 0; // the app starts anew: only the stored setting says miles
        try {
            statistics_day day = openStoredDay();
            // The expected suffix is a space followed by entry 1 of gps_km, the unit chosen with
            // the miles radio button.
            String mph = " " + app.getResources().getStringArray(R.array.gps_km)[1];
            assertTrue(day.dSpeedStat.getText().toString(), day.dSpeedStat.getText().toString().endsWith(mph));
            assertTrue(day.dAverageSpeedStat.getText().toString(), day.dAverageSpeedStat.getText().toString().endsWith(mph));
        } finally {
            // The static is restored even when an assertion fails, so later tests start from unit
            // index 0.
            MyService.speedUnitIndex = 0;
        }
    }
}
