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

import java.util.Map;

import unnamed.SaveLoadContainer;
import unnamed.SaveLoadFragment;
import unnamed.WidgetEditFragment;
import unnamed.WidgetElement;

/** Edit mode's resize handles, Android widget picker, wallpapers, layout background and element editor (jobs 35, 36). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class EditMode2Test extends EditModeHarness {
    @Before
    public void freshServices() {
        TestHost.SERVICES.clear();
        // no widget or element selected, as in a new process
        SaveLoad_Service.lastCode = 0;
        SaveLoad_Service.loadCounter = 0;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void installedAppWidgetDraggedFromTheAndroidPickerIsStoredOnThePage() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.label = "Clock";
        provider.minWidth = 110;
        provider.minHeight = 110;
        shadowOf(AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())).addInstalledProvider(provider);
        pay();
        bringUpDesktop();
        enterEditMode();
        Map<Integer, SaveLoadContainer> before = storedContainers();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        settle();
        find(unnamed.WidgetTipFragment.class).rootView.findViewById(R.id.w_system).performClick();
        settle();
        unnamed.WidgetProviderList picker = find(unnamed.WidgetProviderList.class);
        assertNotNull("no widget picker; seen: " + seen(), picker);
        RecyclerView list = picker.rootView.findViewById(R.id.panel_all_sistem_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.panel_all_sistem_layout).performLongClick();

        WidgetEditFragment page = shownPage();
        drop(page.baseLayout, page.baseLayout.getWidth() / 2f, page.baseLayout.getHeight() / 2f);

        Map<Integer, SaveLoadContainer> after = storedContainers();
        after.keySet().removeAll(before.keySet());
        assertEquals("one new stored widget", 1, after.size());
        SaveLoadContainer added = after.values().iterator().next();
        assertEquals(page.fragmentID_PB, added.fragmentId);
        WidgetElement element = null;
        for (WidgetElement e : storedElements()) if (e.containerId == added.id) element = e;
        assertNotNull("its element is stored", element);
        assertEquals("SistemWidget", element.type);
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
        assertTrue(pageId != 0);
        panel.rootView.findViewById(R.id.wallpaper_static_pick).performClick();
        Intent asked = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(com.talvotro.motorcar.color.Choes_Walpaper_Gallery.class.getName(), asked.getComponent().getClassName());
        assertEquals(pageId, asked.getIntExtra("id", 0));
        // the gallery screen crops the picture and answers with its file name
        shadowOf(desktop).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("id", pageId).putExtra("walpaper_name", "page_bg.jpg"));
        settle();
        String stored = null;
        for (Object o : unnamed.ThemeDatabaseHelper.getInstance(desktop, false).loadEntries())
            if (((unnamed.FragmentInfo) o).id == pageId) stored = ((unnamed.FragmentInfo) o).background;
        assertEquals("page_bg.jpg", stored);
    }

    @Test
    public void liveWallpaperTappedInTheListOpensTheSystemPreviewOfThatService() throws Exception {
        android.content.pm.ServiceInfo service = new android.content.pm.ServiceInfo();
        service.packageName = "com.example.waves";
        service.name = "com.example.waves.WavesService";
        service.applicationInfo = new android.content.pm.ApplicationInfo();
        service.applicationInfo.packageName = "com.example.waves";
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.serviceInfo = service;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.service.wallpaper.WallpaperService"), info);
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
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, opened.getAction());
        assertEquals(new ComponentName("com.example.waves", "com.example.waves.WavesService"),
                opened.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void layoutBackgroundChosenForAWidgetIsStored() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        View button = page.getEditButtons().findViewById(R.id.FonWidget);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        settle();
        unnamed.BackgroundFragment backgrounds = find(unnamed.BackgroundFragment.class);
        assertNotNull("no layout backgrounds; seen: " + seen(), backgrounds);
        RecyclerView list = backgrounds.rootView.findViewById(R.id.maket_backgraund_rec);
        int pick = -1;
        for (int i = 0; i < backgrounds.previewLayouts.size() && pick < 0; i++)
            if (!String.valueOf(((View) backgrounds.previewLayouts.get(i)).getTag(R.id.MAKET_ID)).equals(widget.layoutName)) pick = i;
        assertTrue("only one layout offered", pick >= 0);
        String chosen = String.valueOf(((View) backgrounds.previewLayouts.get(pick)).getTag(R.id.MAKET_ID));
        list.scrollToPosition(pick);
        settle();
        list.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.maket_edit_frame).performClick();
        settle();
        assertEquals(chosen, storedContainers().get(widget.id).layoutName);
    }

}
