/*
 * Robolectric tests that drive the desktop's edit mode with real touches, clicks and long clicks,
 * then check what was stored in the layout database, in preferences, or in the intents that were
 * started. Most tests follow the same order: the harness brings the desktop into edit mode, a
 * panel, handle or list row is operated, settle() lets pending work finish, and stored containers
 * or elements are read back and compared with their earlier values. Fake installed widget
 * providers and wallpaper services are registered with the shadow managers before the desktop is
 * brought up. The @Before step resets statics, because they outlive a single test in the same JVM.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SaveLoadContainer;
import unnamed.SaveLoadFragment;
import unnamed.WidgetEditFragment;
import unnamed.WidgetElement;

/** Edit mode's resize handles, Android widget picker, wallpapers, layout background and element editor (jobs 35, 36). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class EditMode2Test extends EditModeHarness {
    /**
     * Statics on SaveLoad_Service and TestHost.SERVICES stay alive between test methods. Without
     * this reset, each test would inherit the previous test's selection code, load counter and
     * services.
     */
    @Before
    public void freshServices() {
        TestHost.SERVICES.clear();
        // no widget or element selected, as in a new process
        SaveLoad_Service.lastCode = 0;
        SaveLoad_Service.loadCounter = 0;
    }

    /**
     * Builds a single MotionEvent with down time and event time both set to now, at coordinates
     * local to v, and sends it through v's normal dispatch path. The view's own touch listeners
     * and interceptors therefore run as they would for a finger.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * The component the fake live wallpaper is registered under. Both live wallpaper tests compare
     * the started intent's component extra with it, so it must match the package and class set in
     * installWallpaperService.
     */
    private static final ComponentName WAVES = new ComponentName("com.example.waves", "com.example.waves.WavesService");

    /** A live wallpaper app is installed: a service that handles the wallpaper service action. */
    private static void installWallpaperService() {
        android.content.pm.ServiceInfo service = new android.content.pm.ServiceInfo();
        service.packageName = "com.example.waves";
        service.name = "com.example.waves.WavesService";
        service.applicationInfo = new android.content.pm.ApplicationInfo();
        service.applicationInfo.packageName = "com.example.waves";
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.serviceInfo = service;
        // The ResolveInfo answers queries for the action-only wallpaper service intent. It is the
        // only registered service, so the tests treat adapter position 0 of the wallpaper lists as
        // this service.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.service.wallpaper.WallpaperService"), info);
    }

    @Test
    public void widgetsRightEdgeDraggedInNarrowsTheStoredWidget() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        settle();
        // Both edges are captured before the drag so the assertions can show that exactly one edge
        // moved.
        float oldLeft = widget.left, oldRight = widget.right;
        // a horizontal drag on the right half of the selected widget takes its right handle
        View panel = desktop.findViewById(R.id.desktop_panel);
        android.graphics.Rect skin = new android.graphics.Rect(), base = new android.graphics.Rect();
        page.baseLayout.findViewById(R.id.skin_widget).getGlobalVisibleRect(skin);
        panel.getGlobalVisibleRect(base);
        // The touch point sits a quarter of the skin's width inside its right edge, which puts it
        // in the right half, and y is the skin's vertical centre. Both are converted from screen
        // coordinates to the panel's local coordinates by subtracting the panel's global origin.
        // Example: skin right 900, width 400, panel left 100 gives x = 900 - 100 - 100 = 700.
        float x = skin.right - base.left - skin.width() / 4f, y = skin.centerY() - base.top;
        // A tenth of the page width. The stored right edge is expected to shrink by 0.1, so stored
        // edges are fractions of the page width: with a width of 1000, step is 100.
        int step = page.baseLayout.getWidth() / 10;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        // The first 60 px of movement, sent twice, must not change the edge. The assertion below
        // allows only the final step of a tenth of the width, within 0.02, so the resize has to
        // measure from after these moves.
        touch(panel, MotionEvent.ACTION_MOVE, x - 60, y);
        touch(panel, MotionEvent.ACTION_MOVE, x - 60, y);
        touch(panel, MotionEvent.ACTION_MOVE, x - 60 - step, y);
        touch(panel, MotionEvent.ACTION_UP, x - 60 - step, y);
        settle();

        // Read back from storage rather than from the in-memory widget, so the assertion proves
        // the change was persisted.
        SaveLoadContainer stored = storedContainers().get(widget.id);
        assertEquals(oldRight - 0.1f, stored.right, 0.02f);
        // The left edge must stay put within 0.001, because the right handle may move only its own
        // edge.
        assertEquals(oldLeft, stored.left, 0.001f);
    }

    @Test
    public void installedAppWidgetDraggedFromTheAndroidPickerIsStoredOnThePage() throws Exception {
        // A single provider with a 110 minimum width and height is registered with the shadow
        // AppWidgetManager before the desktop exists. It is therefore the picker's row 0.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.label = "Clock";
        provider.minWidth = 110;
        provider.minHeight = 110;
        shadowOf(AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        pay();
        bringUpDesktop();
        enterEditMode();
        // Snapshot of the stored containers taken before the drag, handed to the drop helper as
        // the layout as it stood without the new widget.
        Map<Integer, SaveLoadContainer> before = storedContainers();
        openWidgetCategory(R.id.w_system);
        unnamed.WidgetProviderList picker = find(unnamed.WidgetProviderList.class);
        assertNotNull("no widget picker; seen: " + seen(), picker);
        RecyclerView list = picker.rootView.findViewById(R.id.panel_all_sistem_recycler);
        // A long click on the first row starts dragging the clock provider. The drop helper then
        // finishes the drag.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.panel_all_sistem_layout).performLongClick();

        WidgetElement element = dropNewWidgetInTheMiddle(before);
        assertEquals("SistemWidget", element.type);
        // The stored element keeps the provider's package in string1 and its class in string2,
        // under the type "SistemWidget".
        assertEquals("com.example.clock", element.string1);
        assertEquals("com.example.clock.ClockWidget", element.string2);
    }

    @Test
    public void pictureChosenAsPageWallpaperIsStoredForThatPage() throws Exception {
        bringUpDesktop();
        enterEditMode();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_fon).performClick();
        settle();
        assertNotNull("no wallpaper choice; seen: " + seen(), find(unnamed.WallpaperChoiceFragment.class));
        unnamed.StaticImageWallpaperFragment panel = find(unnamed.StaticImageWallpaperFragment.class);
        assertNotNull("no picture panel; seen: " + seen(), panel);
        int pageId = panel.currentPageId();
        // A zero page id would make the check on the "id" extra pass by accident, because 0 is
        // also that extra's default.
        assertTrue(pageId != 0);
        panel.rootView.findViewById(R.id.wallpaper_static_pick).performClick();
        // Picking a picture starts the gallery screen for a result, carrying the page id. The
        // result sent back below is matched to this request.
        Intent asked = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(com.talvotro.motorcar.color.Choes_Walpaper_Gallery.class.getName(), asked.getComponent().getClassName());
        assertEquals(pageId, asked.getIntExtra("id", 0));
        // the gallery screen crops the picture and answers with its file name
        shadowOf(desktop).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("id", pageId).putExtra("walpaper_name", "page_bg.jpg"));
        settle();
        String stored = null;
        // Scans every stored FragmentInfo and keeps the background of the entry whose id is the
        // page. If no entry matches, stored stays null and the assertion fails.
        for (Object o : unnamed.ThemeDatabaseHelper.getInstance(desktop, false).loadEntries())
            if (((unnamed.FragmentInfo) o).id == pageId) stored = ((unnamed.FragmentInfo) o).background;
        assertEquals("page_bg.jpg", stored);
    }

    @Test
    public void liveWallpaperTappedInTheListOpensTheSystemPreviewOfThatService() throws Exception {
        installWallpaperService();
        bringUpDesktop();
        enterEditMode();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_fon).performClick();
        settle();
        find(unnamed.WallpaperChoiceFragment.class).rootView.findViewById(R.id.wallpaper_choice_live).performClick();
        settle();
        unnamed.LiveWallpaperClFragment panel = find(unnamed.LiveWallpaperClFragment.class);
        assertNotNull("no live wallpaper panel; seen: " + seen(), panel);
        RecyclerView list = panel.rootView.findViewById(R.id.wallpaper_live_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This intent is read from the application's shadow rather than the activity's, because
        // the tap starts the preview without a result.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, opened.getAction());
        assertEquals(WAVES, opened.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void layoutBackgroundChosenForAWidgetIsStored() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        // The button is pressed with a raw down and up at (1,1), delivered through its touch path
        // instead of performClick.
        View button = page.getEditButtons().findViewById(R.id.FonWidget);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        settle();
        unnamed.BackgroundFragment backgrounds = find(unnamed.BackgroundFragment.class);
        assertNotNull("no layout backgrounds; seen: " + seen(), backgrounds);
        RecyclerView list = backgrounds.rootView.findViewById(R.id.maket_backgraund_rec);
        // Takes the first preview whose MAKET_ID tag differs from the widget's current layout
        // name, so that the change is visible in storage. If every preview matches, pick stays -1
        // and the next assertion reports it.
        int pick = -1;
        for (int i = 0; i < backgrounds.previewLayouts.size() && pick < 0; i++)
            if (!String.valueOf(((View) backgrounds.previewLayouts.get(i)).getTag(R.id.MAKET_ID)).equals(widget.layoutName)) pick = i;
        assertTrue("only one layout offered", pick >= 0);
        String chosen = String.valueOf(((View) backgrounds.previewLayouts.get(pick)).getTag(R.id.MAKET_ID));
        // Scrolling and settling lay the row out. findViewHolderForAdapterPosition returns null
        // for positions that are not laid out.
        list.scrollToPosition(pick);
        settle();
        list.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.maket_edit_frame).performClick();
        settle();
        assertEquals(chosen, storedContainers().get(widget.id).layoutName);
    }

    @Test
    public void designImageDraggedFromTheDesignPanelIsStoredOnThePage() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        // the built-in theme ships no design images; the user added one of their own earlier
        java.io.File own = new java.io.File(desktop.getFilesDir(), "custom_desing/star.png");
        own.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(own)) {
            // An 8×8 ARGB bitmap compressed as PNG at quality 100 gives the design panel a real,
            // decodable image file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<Integer, SaveLoadContainer> before = storedContainers();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        settle();
        find(unnamed.WidgetTipFragment.class).rootView.findViewById(R.id.w_design).performClick();
        settle();
        unnamed.DesignPanelFragment design = find(unnamed.DesignPanelFragment.class);
        assertNotNull("no design panel; seen: " + seen(), design);
        RecyclerView list = design.rootView.findViewById(R.id.design_panel_rec);
        // Row 0 is the file written above, since it is the only design image on offer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.design_panel_item_image).performLongClick();

        WidgetElement element = dropNewWidgetInTheMiddle(before);
        assertEquals("custom_design", element.type);
        // The element records the image by its absolute file path in string1.
        assertEquals(own.getAbsolutePath(), element.string1);
    }

    @Test
    @Config(qualifiers = "land")
    public void elementRemovedInTheElementEditorIsGoneFromTheStoredLayout() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        settle();
        View button = page.getEditButtons().findViewById(R.id.PAddMoveWidget);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        settle();
        unnamed.ElementEditFragment editor = find(unnamed.ElementEditFragment.class);
        assertNotNull("no element editor; seen: " + seen(), editor);
        // the editor picks the widget's first element
        int picked = SaveLoad_Service.loadCounter;
        // The @Before step set loadCounter to 0, so a nonzero value shows the editor really picked
        // an element. Otherwise the loop below would compare ids against 0.
        assertTrue(picked != 0);
        editor.rootView.findViewById(R.id.element_layout_remove).performClick();
        settle();
        // Every remaining stored element must carry a different id. If no elements remain at all,
        // the check passes.
        for (WidgetElement e : storedElements()) assertTrue("element " + picked + " still stored", e.id != picked);
    }

    @Test
    public void androidLiveWallpaperSetFromTheListIsStored() throws Exception {
        installWallpaperService();
        bringUpDesktop();
        enterEditMode();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_fon).performClick();
        settle();
        find(unnamed.WallpaperChoiceFragment.class).rootView.findViewById(R.id.wallpaper_choice_android).performClick();
        settle();
        unnamed.WallpaperListFragment panel = find(unnamed.WallpaperListFragment.class);
        assertNotNull("no live wallpaper list; seen: " + seen(), panel);
        RecyclerView list = panel.rootView.findViewById(R.id.Recycler_live_walpaper);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.prewiev_lw_android).performClick();
        // The preview is started for a result, which lets receiveResult below feed the answer back
        // to the same request.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(desktop).getNextStartedActivityForResult();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.intent.getAction());
        assertEquals(WAVES, asked.intent.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // the system preview answers that the wallpaper was set
        shadowOf(desktop).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The flag defaults to false here, so it passes only if the desktop wrote Live_Walpaper as
        // true after RESULT_OK.
        assertTrue(desktop.getSharedPreferences("widget_pref", android.content.Context.MODE_PRIVATE).getBoolean("Live_Walpaper", false));
    }
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void favouritesDockDroppedFromTheOtherCategoryWorksAfterOkAndKeepsItsAppsAfterARestart() throws Exception {
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true); // the window gets a surface to drag on
        // Two launchable apps are installed first so the dock's add step has them to offer.
        TestHost.install("org.alpha.maps", "Alpha Maps");
        TestHost.install("org.mike.music", "Mike Music");
        pay();
        bringUpDesktop();
        enterEditMode();
        Map<Integer, SaveLoadContainer> before = storedContainers();
        openWidgetCategory(R.id.w_other);
        unnamed.SpeedPreviewFragment catalogue = find(unnamed.SpeedPreviewFragment.class);
        RecyclerView list = catalogue.rootView.findViewById(R.id.cl_widget_RecyclerView);
        // The loop runs over all items without stopping, so item ends as the last catalogue entry
        // of type "o_favorite". It stays -1 when there is none.
        int item = -1;
        for (int i = 0; i < catalogue.items.size(); i++)
            if ("o_favorite".equals(((unnamed.PreviewItem) catalogue.items.get(i)).element.type)) item = i;
        assertTrue("no dock in the catalogue", item >= 0);
        list.scrollToPosition(item);
        settle();
        list.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.cl_item_Frame).performLongClick();
        WidgetElement element = dropNewWidgetInTheMiddle(before);
        assertEquals("o_favorite", element.type);
        pressOk();
        unnamed.FavoritesFragment dock = (unnamed.FavoritesFragment) shownElement(element.id);
        assertNotNull("not shown; seen: " + seen(), dock);

        // "+" adds apps; after edit mode's OK again (the dock's view is made anew) a tap launches one
        TestHost.addFavourite(desktop, dock, "Alpha Maps");
        TestHost.addFavourite(desktop, dock, "Mike Music");
        // A second round of edit mode and OK rebuilds the dock's view, so the two apps must
        // survive that rebuild.
        enterEditMode();
        pressOk();
        dock = (unnamed.FavoritesFragment) shownElement(element.id);
        assertEquals(2, dock.items.size());
        shadowOf(desktop).clearNextStartedActivities();
        // Cell 1 is the second app added, so the started activity must be Mike Music's Main
        // component.
        TestHost.tapCell(dock.recyclerView, 1);
        assertEquals(new ComponentName("org.mike.music", "org.mike.music.Main"), shadowOf(desktop).getNextStartedActivity().getComponent());

        // a restart: a new process loads the dock and its apps from the databases again
        controller.pause().stop().destroy();
        // Together with destroying the activity, these clear the in-memory purchase and autorun
        // items, so the dock can come back only from what was stored.
        clearPurchase();
        SaveLoad_Service.autorunItems.clear();
        bringUpDesktop();
        unnamed.FavoritesFragment again = (unnamed.FavoritesFragment) shownElement(element.id);
        assertNotNull("the dock is gone after a restart; seen: " + seen(), again);
        List<String> labels = new ArrayList<>();
        for (Object o : again.items) labels.add(String.valueOf(((unnamed.AppInfo) o).label));
        // Compared as a list, so the apps must also come back in the order they were added.
        assertEquals(java.util.Arrays.asList("Alpha Maps", "Mike Music"), labels);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the arrows are measured as paths
    public void swipeHandleRedrawnDuringASwipeShowsOneArrow() throws Exception {
        pay();
        bringUpDesktop();
        WidgetEditFragment page = shownPage();
        // Takes whichever widget the map's value iteration yields first.
        SaveLoadContainer widget = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.values().iterator().next();
        // a clock is added on the widget's second page, as the widget list adds an element
        WidgetElement clock = new WidgetElement();
        clock.containerId = widget.id;
        clock.position = 0;
        clock.layoutPosition = 1;
        clock.type = "d_clock";
        clock.leftMargin = 0f;
        clock.topMargin = 0f;
        // Left and top margins of 0 with right and bottom margins of 1 are the clock element's
        // bounds.
        clock.rightMargin = 1f;
        clock.buttonMargin = 1f;
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 6).putExtra("SaveLoadModuleElement", clock));
        settle();
        // a finger drawn down the widget shows the page handles and fills the lower one
        View shown = page.baseLayout.findViewById(widget.viewId);
        // Centre of the widget's view in baseLayout coordinates, where the touches below are sent.
        float x = shown.getLeft() + shown.getWidth() / 2f, y = shown.getTop() + shown.getHeight() / 2f;
        touch(page.baseLayout, MotionEvent.ACTION_DOWN, x, y);
        // A downward move of a quarter of the widget's height, with no ACTION_UP, keeps the swipe
        // in progress while the handle is checked.
        touch(page.baseLayout, MotionEvent.ACTION_MOVE, x, y + shown.getHeight() / 4f);
        settle();
        unnamed.SwipeButtonView handle = page.ButtomLayoutSwipeButton;
        assertTrue("handle " + handle, handle.isShown() && handle.getWidth() > 0 && handle.getHeight() > 0);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                handle.getWidth(), handle.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Drawn twice on purpose: a redraw must not add a second arrow to arrowPath, and the
        // contour count taken after both draws checks this.
        handle.draw(canvas);
        handle.draw(canvas);
        android.graphics.PathMeasure arrow = new android.graphics.PathMeasure(handle.arrowPath, false);
        // PathMeasure starts on the first contour, so counting begins at 1 and each nextContour()
        // that returns true adds one. An empty path also counts as 1.
        int contours = 1;
        while (arrow.nextContour()) contours++;
        assertEquals(1, contours);
        // Lifts the finger so the swipe gesture is closed.
        touch(page.baseLayout, MotionEvent.ACTION_UP, x, y + shown.getHeight() / 4f);
    }
}
