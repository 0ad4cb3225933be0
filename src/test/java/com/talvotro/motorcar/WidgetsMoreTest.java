/*
 * Robolectric tests that drive the launcher's desktop activity through three widgets: the Google
 * map widget switching between day and night styles until the user fixes a mode, the favourites
 * dock's options (rename, cell count, folder choice) and its layout after scrolling, and the
 * design widget showing a picture file. Each test starts from freshProcess, which resets the
 * static caches and database singletons, and ends in endProcess, which destroys the last desktop
 * and every service recorded in TestHost.SERVICES. placeWidget stores a WidgetElement through
 * SaveLoad_Service and then rebuilds the desktop so the widget is read back from storage. The
 * touch helpers dispatch MotionEvents and advance the main looper. openOptions and closeOptions
 * must be called in pairs, since they share the started request through lastOptions.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.talvotro.motorcar.free.R;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AppInfo;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.FavoriteElement;
import unnamed.FavoritesFragment;
import unnamed.FolderChoiceFragment;
import unnamed.GoogleMapFragment;
import unnamed.LocalBroadcaster;
import unnamed.WidgetElement;

/** The Google map widget's day and night styles, and the favourites dock's further options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class WidgetsMoreTest {
    /**
     * Application context used for shared preferences, the package manager, raw map styles and
     * local broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so endProcess can tear down whichever desktop was built last; openDesktop
     * and placeWidget replace it with each new activity.
     */
    private ActivityController<Speed_Activity> desktopController;

    /** What a new process starts without: the service's caches and the open databases. */
    private static void forgetProcessState() {
        // Static fields live on across tests in one JVM, so each is reset to what a freshly
        // started process holds; nulling the database singletons makes the next getInstance open
        // them again from storage.
        SaveLoad_Service.lastTag = "none";
        SaveLoad_Service.pendingModules.clear();
        SaveLoad_Service.pendingFavorites.clear();
        SaveLoad_Service.pendingWidgets.clear();
        SaveLoad_Service.autorunItems.clear();
        SaveLoad_Service.savedItems = null;
        unnamed.ActionType.reset();
        unnamed.LauncherDatabase.instance = null;
        unnamed.ThemeDatabaseHelper.instance = null;
        unnamed.ThemeDatabaseHelper2.instance = null;
        unnamed.ElementDbHelper.instance = null;
        MyMethods.isActive = false;
    }

    @Before
    public void freshProcess() {
        forgetProcessState();
        // Emptied before the test so that endProcess destroys only the services this test started.
        TestHost.SERVICES.clear();
        // The map test switches this off; it is set back on here and in endProcess so a test that
        // fails midway leaves no trace for the next one.
        MyMethods.enabled = true;
        applications_menu.cachedApps = new ArrayList<>();
        unnamed.VisibleAppsDbHelper.instance = null;
    }

    @After
    public void endProcess() {
        // A test that failed partway may leave the activity in any lifecycle state, so a lifecycle
        // error here is swallowed rather than hiding the test's own failure.
        if (desktopController != null) {
            try {
                desktopController.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Each recorded service is destroyed in its own try, so one that has already stopped does
        // not keep the rest running.
        for (ServiceController<? extends Service> service : TestHost.SERVICES.values()) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
                // already stopped
            }
        }
        // Cleared after the loop so that no destroyed controller is handed to the next test.
        TestHost.SERVICES.clear();
        MyMethods.enabled = true;
    }

    // ---- the Google map widget ------------------------------------------------------------

    /** The style the stand-in map shows now (it keeps it and draws nothing). */
    private static String styleOf(GoogleMap map) throws Exception {
        // The style is read back from the private field by reflection; returning the JSON lets two
        // separately loaded styles be compared by content. The result is null when no style has
        // been set.
        java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("mapStyle");
        field.setAccessible(true);
        MapStyleOptions style = (MapStyleOptions) field.get(map);
        return style == null ? null : style.getJson();
    }

    private String raw(int id) {
        // Loaded the same way the expected style would be, so the expected and the actual JSON
        // come from one raw file.
        return MapStyleOptions.loadRawResourceStyle(app, id).getJson();
    }

    /** A long press on the map, as the stand-in map would report it to its listener. */
    private static void longPress(GoogleMap map) throws Exception {
        // The registered long-click listener is fetched by reflection and called directly; idling
        // the looper afterwards lets the dialog fragment's transaction commit before the caller
        // looks it up.
        java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("longClickListener");
        field.setAccessible(true);
        ((GoogleMap.OnMapLongClickListener) field.get(map)).onMapLongClick(new com.google.android.gms.maps.model.LatLng(55.75, 37.62));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void googleMapFollowsSunriseAndSunsetWithItsDayAndNightStylesUntilTheUserFixesOne() throws Exception {
        // Google Play services are on the phone; the car's position may be used
        PackageInfo gms = new PackageInfo();
        // An installed, enabled package under the Play services name makes the package manager
        // report Play services as present on the phone.
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Granted before the desktop opens, so that isMyLocationEnabled can be asserted true once
        // the map arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        // daylight: the map widget (type n_navigation) opens on the desktop
        desktopController = Robolectric.buildActivity(Speed_Activity.class).setup();
        Speed_Activity desktop = desktopController.get();
        GoogleMapFragment widget = new GoogleMapFragment();
        WidgetElement element = new WidgetElement();
        element.type = "n_navigation";
        // All four constraints point at the parent, so the widget fills its container.
        element.leftId = element.topId = element.rightId = element.bottomId = ConstraintLayout.LayoutParams.PARENT_ID;
        Bundle args = new Bundle();
        args.putParcelable("SaveLoadModuleElement", element);
        widget.setArguments(args);
        ConstraintLayout container = new ConstraintLayout(desktop);
        container.setId(View.generateViewId());
        // The container is given a fixed 800 x 480 size so that the fragment has a sized host on
        // the desktop.
        desktop.desktopPanel.addView(container, new android.view.ViewGroup.LayoutParams(800, 480));
        desktop.fragmentSwitcher.replaceFragment(container.getId(), widget, "n_navigation");
        // One second of looper time lets the fragment transaction commit and the map callback hand
        // googleMap to the widget.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        GoogleMap map = widget.googleMap;
        assertNotNull("the map was not handed to the widget", map);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(raw(R.raw.map_day), styleOf(map));

        // the sun sets: MyService's timer says so with a local "day_night" broadcast
        MyMethods.enabled = false;
        LocalBroadcaster.getInstance(app).sendBroadcast(new Intent("day_night"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(raw(R.raw.map_night), styleOf(map));

        // a long press opens the maps mode dialog; the user fixes the day style
        longPress(map);
        // The dialog is looked up in the widget's child fragment manager, not the activity's, so
        // the widget owns it.
        BaseDialogFragment dialog = (BaseDialogFragment) widget.getChildFragmentManager().findFragmentByTag("Dialog_Maps_Mode");
        assertNotNull("the maps mode dialog did not open", dialog);
        dialog.getView().findViewById(R.id.day).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Choosing day stores 1 under selected_maps_mode in widget_pref; the 0 passed here is only
        // the default read back when nothing is stored.
        assertEquals(1, app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("selected_maps_mode", 0));
        assertEquals(raw(R.raw.map_day), styleOf(map));

        // the next sun report leaves the user's choice alone
        LocalBroadcaster.getInstance(app).sendBroadcast(new Intent("day_night"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(raw(R.raw.map_day), styleOf(map));
    }

    // ---- the favourites dock's options ------------------------------------------------------

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 200 times, sleeping 20 ms each time (about 4 s of real time), and
        // idles the main looper between polls so that work posted from other threads runs. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private Speed_Activity openDesktop() throws Exception {
        desktopController = TestHost.openDesktop();
        // Settling lets the services started by the desktop finish their work before the activity
        // is returned.
        TestHost.settle();
        return desktopController.get();
    }

    private static FavoritesFragment dock(Speed_Activity desktop) {
        List<BaseFragment> all = new ArrayList<>();
        // Nested fragments are flattened into one list. Only a FavoritesFragment with a rootView
        // counts, so a fragment without a view is skipped, and null is returned when there is
        // none.
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (f instanceof FavoritesFragment && f.rootView != null) return (FavoritesFragment) f;
        return null;
    }

    /** A widget of this type put in the desktop's last container, as the edit mode's widget list adds it. */
    private Speed_Activity placeWidget(Speed_Activity desktop, String type, java.util.function.Consumer<WidgetElement> setup) throws Exception {
        int containerId = 4;
        unnamed.SaveLoadContainer container = Speed_Activity.getModuleContainer(containerId);
        assertNotNull("no container " + containerId, container);
        WidgetElement element = new WidgetElement();
        element.containerId = containerId;
        // The new widget is placed after the elements already in that container and page; for
        // example, with two there already, it gets position 2.
        element.position = desktop.syncModuleElements(containerId, container.page).size();
        element.layoutPosition = container.page;
        element.type = type;
        element.leftMargin = 0.0f;
        element.topMargin = 0.0f;
        element.rightMargin = 1.0f;
        element.buttonMargin = 1.0f;
        element.leftId = element.topId = element.rightId = element.bottomId = -1;
        // setup runs after the defaults, so a test can override any field, such as string1,
        // string3 or int1.
        if (setup != null) setup.accept(element);
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 6).putExtra("SaveLoadModuleElement", element));
        TestHost.settle();
        // The desktop is destroyed and built again so that it lays out its widgets from what the
        // service stored, as it would after a restart; callers must use the returned activity, not
        // the one they passed in.
        desktopController.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        desktopController = Robolectric.buildActivity(Speed_Activity.class).setup();
        TestHost.settle();
        return desktopController.get();
    }

    private static View cell(RecyclerView list, int position) {
        // Idling first lets pending layout passes bind the cells. Only the attached children are
        // searched, so a position scrolled out of view fails with the child count in the message.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) return list.getChildAt(i);
        }
        throw new AssertionError("no cell " + position + " of " + list.getChildCount());
    }

    private static void touch(RecyclerView list, int position, long holdMillis) {
        View cell = cell(list, position);
        // The touch lands at the centre of the cell, taken from its layout bounds.
        float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold advances the looper clock between DOWN and UP, so the long-press timeout can
        // fire; openOptions holds for 2000 ms, while 0 gives a plain tap.
        if (holdMillis > 0) ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis() + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A long press on the favourite opens its options (dialog). */
    private dialog openOptions(Speed_Activity desktop, FavoritesFragment dock) {
        touch(dock.recyclerView, 0, 2000);
        // The options are an activity started for result. The shadow records the request instead
        // of launching it, so the dialog activity is built here from the recorded intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult options = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the options did not open", options);
        // The request is kept so that closeOptions can answer the same intent the desktop sent.
        lastOptions = options;
        return Robolectric.buildActivity(dialog.class, options.intent).setup().get();
    }

    private org.robolectric.shadows.ShadowActivity.IntentForResult lastOptions;

    private void closeOptions(Speed_Activity desktop, dialog options) throws Exception {
        // Requires the options to have finished; their result code and data are then handed back
        // to the desktop as an activity result, as the system would deliver them.
        assertTrue(options.isFinishing());
        shadowOf(desktop).receiveResult(lastOptions.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        TestHost.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void aFavouriteRenamedTheCellCountAndANewFolderChosenInTheOptionsAreKept() throws Exception {
        // Committed before the desktop opens so that the value is already stored when the widgets
        // start.
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("setting_help_apps", false).commit();
        TestHost.install("org.alpha.maps", "Alpha Maps");
        Speed_Activity desktop = placeWidget(openDesktop(), "o_favorite", null);
        FavoritesFragment dock = dock(desktop);
        assertNotNull("the favourites widget is not on the desktop", dock);
        TestHost.settle();
        TestHost.addFavourite(desktop, dock, "Alpha Maps");
        assertEquals(1, dock.items.size());
        // The dock's element keeps its folder in string1; this first folder is later expected to
        // hold the renamed favourite.
        String firstFolder = Speed_Activity.getModuleElement(dock.elementId).string1;

        // rename: the box is filled with the app's name; OK gives the favourite the new one
        dialog options = openOptions(desktop, dock);
        options.findViewById(R.id.bers_button).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = ask.findViewById(R.id.alex_text);
        assertEquals("Alpha Maps", name.getText().toString());
        name.setText("Maps");
        // Confirming the prompt renames the favourite; closeOptions then carries the result back
        // so that the dock shows the new label.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        closeOptions(desktop, options);
        assertEquals("Maps", String.valueOf(((AppInfo) dock.items.get(0)).label));

        // the number of cells: 3 instead of the default 5
        options = openOptions(desktop, dock);
        // A count that was never set shows as 5.
        assertEquals("5", options.numberEdit.getText().toString());
        options.numberEdit.setText("3");
        options.findViewById(R.id.bt_ok).performClick();
        closeOptions(desktop, options);
        assertEquals(3, Speed_Activity.getModuleElement(dock.elementId).int1);

        // an emptied count, left by back, keeps the count as it was
        options = openOptions(desktop, dock);
        options.numberEdit.setText("");
        // Back with an empty box must leave int1 at the 3 stored in the step before.
        options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closeOptions(desktop, options);
        assertEquals(3, Speed_Activity.getModuleElement(dock.elementId).int1);

        // a folder: the chooser lists the dock's folder; a new one is made and taken
        options = openOptions(desktop, dock);
        options.findViewById(R.id.dialog_choes_folder).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FolderChoiceFragment folders = (FolderChoiceFragment) options.getFragmentManagerInstance().findFragmentByTag("FavoriteFolderChoes");
        assertNotNull("the folder chooser did not open", folders);
        // Only the folder the dock already uses is listed before any new one is made.
        assertEquals(1, folders.items.size());
        folders.getView().findViewById(R.id.folder_new).performClick();
        // pressed again: a second new row, under a name of its own, comes on top
        folders.getView().findViewById(R.id.folder_new).performClick();
        // The chooser's list is measured and laid out by hand at 800 x 800 so that its rows exist
        // as children for cell to find.
        folders.recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        folders.recycler.layout(0, 0, 800, 800);
        View newRow = cell(folders.recycler, 0);
        String newFolder = ((EditText) newRow.findViewById(R.id.folder_edit_text)).getText().toString();
        assertTrue(newFolder, newFolder.matches("folder\\d+") && !newFolder.equals(firstFolder));
        String firstNew = ((EditText) cell(folders.recycler, 1).findViewById(R.id.folder_edit_text)).getText().toString();
        assertTrue(firstNew, firstNew.matches("folder\\d+") && !firstNew.equals(firstFolder));
        // substring(6) strips the six letters of "folder"; the newer name must be one above the
        // older, as folder2 followed by folder3.
        assertEquals("the two new folders have one name", Integer.parseInt(firstNew.substring(6)) + 1, Integer.parseInt(newFolder.substring(6)));
        newRow.findViewById(R.id.folder_ok).performClick();
        closeOptions(desktop, options);
        // the dock now shows the new, empty folder
        assertEquals(newFolder, Speed_Activity.getModuleElement(dock.elementId).string1);
        // The newly chosen folder has no favourites yet, so the dock shows no items.
        assertEquals(0, dock.items.size());

        // a restart: the layout and the favourites come from the databases again
        desktopController.pause().stop().destroy();
        // The services are destroyed and the statics reset as after the process ends, so every
        // value checked below must come back from the databases.
        for (ServiceController<? extends Service> service : TestHost.SERVICES.values()) service.destroy();
        TestHost.SERVICES.clear();
        forgetProcessState();
        Speed_Activity again = openDesktop();
        FavoritesFragment dockAgain = dock(again);
        assertNotNull(dockAgain);
        WidgetElement kept = Speed_Activity.getModuleElement(dockAgain.elementId);
        assertEquals(newFolder, kept.string1);
        assertEquals(3, kept.int1);
        boolean renamed = false;
        for (Object o : unnamed.LauncherDatabase.getInstance(again).getFavorites()) {
            FavoriteElement f = (FavoriteElement) o;
            // The renamed favourite must still belong to the first folder; choosing a new folder
            // for the dock moves no favourite.
            renamed |= "org.alpha.maps".equals(f.appPackage) && "Maps".equals(f.appName) && firstFolder.equals(f.folderName);
        }
        assertTrue("the new name is not stored", renamed);
    }

    /** A swipe up the dock, as a finger scrolls it on towards its last cell. */
    private static void swipeUp(RecyclerView list) {
        // The swipe starts at 90% of the list's height and moves up ten steps of 15%, 20 ms apart,
        // ending past the top: for a height of 400, it goes from 360 to -240. Two seconds of
        // looper time let the fling settle.
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f, step = list.getHeight() * 0.15f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void aDockWithTwoWeightsShowsItsCellsAndAfterAScrollLaysThemOutAgainOneAfterAnother() throws Exception {
        app.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit().putBoolean("setting_help_apps", false).commit();
        String[] apps = {"Alpha", "Bravo", "Charlie", "Delta"};
        for (String label : apps) TestHost.install("org." + label.toLowerCase(), label);
        // the dock's edges are straight lines given by two weights each (left 0,0, right 1,1); two cells show at a time
        Speed_Activity desktop = placeWidget(openDesktop(), "o_favorite", e -> {
            // Both edges of the dock are given as weight pairs; int1 sets two visible cells
            // instead of the default five.
            e.string3 = "0,0:1,1";
            e.int1 = 2;
        });
        FavoritesFragment dock = dock(desktop);
        assertNotNull("the favourites widget is not on the desktop", dock);
        RecyclerView list = dock.recyclerView;
        // A positive scale on the first cell shows that the "+" cell is drawn and not collapsed.
        float scale = cell(list, 0).getScaleX();
        assertTrue("the \"+\" cell is shown at scale " + scale, scale > 0);

        // four favourites: the "+" cell is reached by scrolling down to it
        for (String label : apps) {
            // A swipe before each addition keeps the "+" cell, which moves down with each new
            // favourite, in view.
            swipeUp(list);
            TestHost.addFavourite(desktop, dock, label);
        }
        assertEquals(4, dock.items.size());
        swipeUp(list);
        int first = list.getChildAdapterPosition(list.getChildAt(0));
        // Four favourites and the "+" cell make five rows; at least two rows must have scrolled
        // out of view past the top.
        assertTrue("the dock did not scroll: first cell " + first, first >= 2);

        // a row's data changes (as when its icon arrives): the scrolled dock lays its cells out afresh
        list.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.getChildCount() >= 2);
        // Consecutive children must hold consecutive adapter positions, be drawn at a positive
        // scale and touch edge to edge, each top equal to the bottom of the one before.
        for (int i = 1; i < list.getChildCount(); i++) {
            View before = list.getChildAt(i - 1), cell = list.getChildAt(i);
            assertEquals(list.getChildAdapterPosition(before) + 1, list.getChildAdapterPosition(cell));
            assertTrue("cell " + i + " is drawn at scale " + cell.getScaleX(), cell.getScaleX() > 0);
            assertEquals("cell " + list.getChildAdapterPosition(cell) + " does not start where the one before ends", before.getBottom(), cell.getTop());
        }
    }

    // ---- the design picture widget ---------------------------------------------------------

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is really decoded
    public void theDesignWidgetShowsTheUsersPictureLoadedThroughGlide() throws Exception {
        // the user's picture: 40 x 20, red
        java.io.File picture = new java.io.File(app.getFilesDir(), "my_design.png");
        // A 40 x 20 picture in one colour: the width tells it apart in the wait below, and PNG is
        // lossless, so the pixel check can expect the exact colour back.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The design widget takes the picture's file path in string1.
        Speed_Activity desktop = placeWidget(openDesktop(), "custom_design", e -> e.string1 = picture.getAbsolutePath());
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        unnamed.WidgetFragment4 design = null;
        // The last attached design fragment found is kept, as dock does for the favourites widget.
        for (BaseFragment f : all) if (f instanceof unnamed.WidgetFragment4 && f.rootView != null) design = (unnamed.WidgetFragment4) f;
        assertNotNull("the design widget is not on the desktop", design);
        // The fragment's root view is itself the ImageView that receives the picture.
        android.widget.ImageView view = (android.widget.ImageView) design.rootView;
        // Glide decodes on its own threads and sets the picture on the main thread
        await(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        // The height confirms the whole 40 x 20 picture was shown without being scaled.
        assertEquals(20, shown.getHeight());
        // Any pixel inside the picture will do, since the whole picture was filled with red.
        assertEquals(android.graphics.Color.RED, shown.getPixel(5, 5));
    }
}
