package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.ElementDbHelper;
import unnamed.MiscUtils;
import unnamed.PlayBillingClient;
import unnamed.Purchase;
import unnamed.SaveLoadContainer;
import unnamed.SaveLoadFragment;
import unnamed.SpeedPreviewFragment;
import unnamed.ThemeDatabaseHelper2;
import unnamed.WidgetEditFragment;
import unnamed.WidgetElement;

/** Desktop edit mode, wallpaper colour, layout storage, save and restore (jobs 13, 35-37). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class EditModeTest {
    /** The host delivers the current drag to the window and drops it on view at (x, y) of that view. */
    private void drop(View view, float x, float y) throws Exception {
        ClipData data = ShadowWindowManagerGlobal.getLastDragClipData();
        assertNotNull("no drag was started", data);
        ShadowWindowManagerGlobal.clearLastDragClipData();
        View root = desktop.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float wx = at[0] + x, wy = at[1] + y;
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, wx, wy, 0, 0, 0, null, data.getDescription(), data, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, true));
        settle();
    }

    /** The desktop page now shown in the pager. */
    private WidgetEditFragment shownPage() {
        List<BaseFragment> all = new ArrayList<>();
        collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all)
            if (f instanceof WidgetEditFragment && f.rootView != null && ((WidgetEditFragment) f).baseLayout.isShown()
                    && ((WidgetEditFragment) f).baseLayout.getWidth() > 0) return (WidgetEditFragment) f;
        throw new AssertionError("no page shown; seen: " + seen());
    }

    /** What the theme database holds now. */
    private Map<Integer, SaveLoadContainer> storedContainers() {
        Map<Integer, SaveLoadContainer> out = new HashMap<>();
        for (Object o : ElementDbHelper.getInstance(desktop, false).loadEntries()) out.put(((SaveLoadContainer) o).id, (SaveLoadContainer) o);
        return out;
    }

    private List<WidgetElement> storedElements() {
        List<WidgetElement> out = new ArrayList<>();
        for (Object o : ThemeDatabaseHelper2.getInstance(desktop, false).loadElements()) out.add((WidgetElement) o);
        return out;
    }

    /** Leaves edit mode with the edit bar's OK: the service reloads the stored layout. */
    private void pressOk() throws Exception {
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_ok).performClick();
        settle();
    }


    /** A tap on a widget of the page in edit mode selects it: its edit buttons show. */
    private SaveLoadContainer selectWidget(WidgetEditFragment page) throws Exception {
        SaveLoadContainer chosen = null;
        for (Object o : SaveLoad_Service.pendingWidgets.values()) {
            SaveLoadContainer c = (SaveLoadContainer) o;
            View v = page.baseLayout.findViewById(c.viewId);
            if (c.fragmentId == page.fragmentID_PB && v != null && v.getWidth() > 0) { chosen = c; break; }
        }
        assertNotNull("no widget on the page", chosen);
        View v = page.baseLayout.findViewById(chosen.viewId);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        page.baseLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.baseLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, page.getEditButtons().getVisibility());
        return chosen;
    }

    /** A press on the selected widget's move button starts its drag. */
    private void pressMoveButton(WidgetEditFragment page) {
        long t = android.os.SystemClock.uptimeMillis();
        page.vChange_Widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }


    /** A document picker is installed for this kind of request (the host's Storage Access Framework). */
    private static void installPicker(String action) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.documentsui";
        info.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.documentsui";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("application/*"), info);
    }

    /** A pick in the edit bar's save/load list, then a button of the dialog it shows. */
    private void chooseInSaveLoadList(int position, int button) throws Exception {
        SaveLoadFragment top = find(SaveLoadFragment.class);
        top.themeSpinner.setSelection(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (button != 0) {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(d);
            ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        settle();
    }

    /** The picker the program opened answers with this file. */
    private void pickerAnswers(String action, java.io.File file) throws Exception {
        Intent asked = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(desktop).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        settle();
    }

    /** The layout is changed: a widget is deleted as the remove panel asks the service to. */
    private SaveLoadContainer deleteAWidget() throws Exception {
        SaveLoadContainer gone = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.values().iterator().next();
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 7).putExtra("SaveLoadConteiner", gone));
        settle();
        assertFalse(storedContainers().containsKey(gone.id));
        return gone;
    }

    /** The desktop fragment that shows this element, if any. */
    private BaseFragment shownElement(int elementId) {
        List<BaseFragment> all = new ArrayList<>();
        collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all)
            if (f.rootView != null && f.arguments != null && f.arguments.getInt("id", -1) == elementId && f.rootView.isShown()) return f;
        return null;
    }

    private ActivityController<Speed_Activity> controller;
    private Speed_Activity desktop;

    @After
    public void clearPurchase() throws Exception {
        PlayBillingClient.setTestPurchase("subs", null);
        MiscUtils.pending = false;
        MyMethods.isActive = false;
        // each test has its own application, so its own services and a layout not yet loaded
        TestHost.SERVICES.clear();
        SaveLoad_Service.lastTag = "none";
        SaveLoad_Service.savedItems = null;
        SaveLoad_Service.busy = false;
        SaveLoad_Service.pendingWidgets.clear();
        SaveLoad_Service.pendingFavorites.clear();
        SaveLoad_Service.pendingModules.clear();
        // the theme database helpers are one a process too, open on this test's files
        ElementDbHelper.instance = null;
        unnamed.ThemeDatabaseHelper.instance = null;
        ThemeDatabaseHelper2.instance = null;
        unnamed.LauncherDatabase.instance = null;
        // the local broadcast manager is one a process; the next test's application gets its own
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            TestHost.runStartedServices();
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The desktop as DesktopTest brings it up: welcome queue answered, theme loaded. */
    private void bringUpDesktop() throws Exception {
        MyMethods.isActive = false;
        TestHost.grantDesktopAccess();
        controller = Robolectric.buildActivity(Speed_Activity.class).setup();
        desktop = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.answerQueue(desktop);
        TestHost.awaitDesktopPages(desktop);
        settle();
    }

    /** Settings' "edit theme" sets the flag and closes; the desktop comes back in edit mode. */
    private void enterEditMode() throws Exception {
        controller.pause().stop();
        MyMethods.isActive = true;
        controller.restart().start().resume();
        settle();
    }

    /** The subscription is bought: the store stand-in answers paid and the purchase screen records it. */
    private void pay() throws Exception {
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        Robolectric.buildActivity(PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MiscUtils.pending);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T find(Class<T> cls) {
        List<BaseFragment> all = new ArrayList<>();
        collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (cls.isInstance(f) && f.rootView != null) return (T) f;
        return null;
    }

    private String seen() {
        List<BaseFragment> all = new ArrayList<>();
        collect(desktop.getFragmentManagerInstance().getFragments(), all);
        StringBuilder seen = new StringBuilder();
        for (BaseFragment f : all) seen.append(f.getClass().getSimpleName()).append(f.rootView != null ? "+ " : "- ");
        return seen.toString();
    }

    private static void collect(List<?> fragments, List<BaseFragment> into) {
        if (fragments == null) return;
        for (Object o : fragments) {
            if (!(o instanceof BaseFragment) || into.contains(o)) continue;
            BaseFragment f = (BaseFragment) o;
            into.add(f);
            collect(f.getChildFragmentManager().getFragments(), into);
        }
    }

    private static String dialogTitle(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void unpaidEditButtonsShowTheProDialog() throws Exception {
        bringUpDesktop();
        enterEditMode();
        SaveLoadFragment top = find(SaveLoadFragment.class);
        assertNotNull("no edit bar; seen: " + seen(), top);
        top.rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog pro = ShadowDialog.getLatestDialog();
        assertNotNull(pro);
        assertEquals(desktop.getString(R.string.dialog_pro_title), dialogTitle(pro));
        // the widget catalogue stays shut
        assertNull(find(unnamed.SpeedPreviewFragment.class));
        // saving the layout is behind the gate too; no save is asked of the service
        pro.dismiss();
        top.themeSpinner.setSelection(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != pro && again.isShowing());
        assertEquals(desktop.getString(R.string.dialog_pro_title), dialogTitle(again));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            assertFalse(next.getIntExtra("actionBD", 0) == 11);
    }

    @Test
    public void widgetDraggedFromTheCatalogueIsStoredAndShowsAfterReload() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        Map<Integer, SaveLoadContainer> before = storedContainers();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        settle();
        SpeedPreviewFragment catalogue = find(SpeedPreviewFragment.class);
        assertNotNull("no catalogue; seen: " + seen(), catalogue);
        RecyclerView list = catalogue.rootView.findViewById(R.id.cl_widget_RecyclerView);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        String type = ((unnamed.PreviewItem) catalogue.items.get(0)).element.type;
        first.itemView.findViewById(R.id.cl_item_Frame).performLongClick();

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
        assertEquals(type, element.type);

        // after edit mode the desktop reloads the stored layout and shows the new widget
        pressOk();
        assertFalse(MyMethods.isActive);
        assertNotNull(Speed_Activity.getModuleContainer(added.id));
        assertNotNull("not shown; seen: " + seen(), shownElement(element.id));
    }

    @Test
    public void widgetMovedOnThePageIsStoredAndStaysAfterReload() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        float oldLeft = widget.left, oldTop = widget.top;
        pressMoveButton(page);
        // dropped with its centre at the opposite corner of the page
        float cx = (widget.left + widget.right) / 2, cy = (widget.top + widget.bottom) / 2;
        drop(page.baseLayout, (cx < 0.5f ? 0.95f : 0.05f) * page.baseLayout.getWidth(), (cy < 0.5f ? 0.95f : 0.05f) * page.baseLayout.getHeight());

        SaveLoadContainer stored = storedContainers().get(widget.id);
        assertNotNull(stored);
        assertTrue("left " + oldLeft + " -> " + stored.left + ", top " + oldTop + " -> " + stored.top,
                Math.abs(stored.left - oldLeft) > 0.05f || Math.abs(stored.top - oldTop) > 0.05f);
        assertEquals(widget.right - widget.left, stored.right - stored.left, 0.001f);

        pressOk();
        SaveLoadContainer reloaded = Speed_Activity.getModuleContainer(widget.id);
        assertEquals(stored.left, reloaded.left, 0.0001f);
        assertEquals(stored.top, reloaded.top, 0.0001f);
    }

    @Test
    public void widgetDroppedOnTheRemovePanelIsDeletedAndGoneAfterReload() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        List<Integer> elements = new ArrayList<>();
        for (WidgetElement e : storedElements()) if (e.containerId == widget.id) elements.add(e.id);
        pressMoveButton(page);
        unnamed.RemovePanelFragment bin = find(unnamed.RemovePanelFragment.class);
        assertNotNull("no remove panel; seen: " + seen(), bin);
        View centre = bin.rootView.findViewById(R.id.remove_panel_centr);
        drop(centre, centre.getWidth() / 2f, centre.getHeight() / 2f);

        assertFalse(storedContainers().containsKey(widget.id));
        for (WidgetElement e : storedElements()) assertFalse(elements.contains(e.id));
        pressOk();
        assertNull(Speed_Activity.getModuleContainer(widget.id));
        for (Integer id : elements) assertNull(shownElement(id));
    }

    @Test
    public void wallpaperColourChosenInEditModeIsStoredAndApplied() throws Exception {
        bringUpDesktop();
        enterEditMode();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_color).performClick();
        settle();
        assertNotNull("no colour targets; seen: " + seen(), find(unnamed.ColorSettingsFragment.class));
        unnamed.ColorPickerFragment picker = find(unnamed.ColorPickerFragment.class);
        assertNotNull("no colour picker; seen: " + seen(), picker);
        final List<Intent> applied = new ArrayList<>();
        unnamed.LocalBroadcaster.getInstance(desktop).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applied.add(intent);
            }
        }, new android.content.IntentFilter("Color_Update"));
        com.talvotro.motorcar.SupportClass.ColorSeekBar bar = picker.rootView.findViewById(R.id.colorSlider);
        assertTrue(bar.getWidth() > 0);
        float x = bar.barRect.left + bar.barRect.width() * 0.3f, y = bar.barRect.centerY();
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int colour = bar.getColor();
        assertEquals(colour, desktop.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_wallpaper", 0));
        assertEquals(colour, MyMethods.wallpaperColor);
        Intent last = applied.get(applied.size() - 1);
        assertEquals("color_wallpaper", last.getStringExtra("tip"));
        assertEquals(colour, last.getIntExtra("color", 0));
    }

    @Test
    public void savedLayoutZipRestoresTheSameLayout() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        installPicker(Intent.ACTION_CREATE_DOCUMENT);
        installPicker(Intent.ACTION_OPEN_DOCUMENT);
        java.io.File zip = new java.io.File(desktop.getCacheDir(), "theme2_backup.horizontal");
        Map<Integer, SaveLoadContainer> saved = storedContainers();

        chooseInSaveLoadList(1, android.content.DialogInterface.BUTTON_NEUTRAL); // save, to a file
        pickerAnswers(Intent.ACTION_CREATE_DOCUMENT, zip);
        assertTrue(zip.length() > 0);

        SaveLoadContainer gone = deleteAWidget();

        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEUTRAL); // restore, from a file
        pickerAnswers(Intent.ACTION_OPEN_DOCUMENT, zip);
        assertEquals(saved.keySet(), storedContainers().keySet());
        assertNotNull(Speed_Activity.getModuleContainer(gone.id));
    }

    @Test
    public void resetReturnsTheThemesDefaultLayout() throws Exception {
        // reset is free: no purchase
        bringUpDesktop();
        enterEditMode();
        Map<Integer, SaveLoadContainer> theDefault = storedContainers();
        SaveLoadContainer gone = deleteAWidget();

        chooseInSaveLoadList(0, 0);
        assertEquals(theDefault.keySet(), storedContainers().keySet());
        pressOk();
        assertNotNull(Speed_Activity.getModuleContainer(gone.id));
    }

    @Test
    public void folderBackupOfTheEarlierVersionIsListedAndRestoresTheLayout() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        Map<Integer, SaveLoadContainer> saved = storedContainers();
        // the save below Android 10: a copy of the theme databases in a dated folder
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 11));
        settle();
        SaveLoadContainer gone = deleteAWidget();

        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEGATIVE); // restore an old backup
        unnamed.BackupListFragment backups = null;
        List<BaseFragment> all = new ArrayList<>();
        collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (f instanceof unnamed.BackupListFragment) backups = (unnamed.BackupListFragment) f;
        assertNotNull("no backup list; seen: " + seen(), backups);
        assertEquals(1, backups.backupPaths.size());
        RecyclerView list = ((unnamed.BaseDialogFragment) backups).dialog.findViewById(R.id.choes_bd_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraint_load_bd).performClick();
        settle();
        assertEquals(saved.keySet(), storedContainers().keySet());
        assertNotNull(Speed_Activity.getModuleContainer(gone.id));
    }

    @Test
    public void archiveThatIsNoLayoutLeavesTheLayoutAsItWas() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        installPicker(Intent.ACTION_OPEN_DOCUMENT);
        java.io.File junk = new java.io.File(desktop.getCacheDir(), "notes.horizontal");
        java.nio.file.Files.write(junk.toPath(), "not an archive".getBytes());
        Map<Integer, SaveLoadContainer> before = storedContainers();

        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEUTRAL);
        pickerAnswers(Intent.ACTION_OPEN_DOCUMENT, junk);
        assertEquals(desktop.getString(R.string.save_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before.keySet(), storedContainers().keySet());
        assertEquals(before.size(), SaveLoad_Service.pendingWidgets.size());
    }

    @Test
    public void themeWithoutLayoutDataOpensInEditMode() throws Exception {
        // the first built-in theme ships no layout: the desktop opens edit mode to build one
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", 0).edit()
                .putString("FragmentName", "theme1").commit();
        bringUpDesktop();
        assertEquals("theme1", MyMethods.themeName);
        assertTrue(SaveLoad_Service.savedItems == null || SaveLoad_Service.savedItems.isEmpty());
        assertTrue(MyMethods.isActive);
        assertNotNull("no edit bar; seen: " + seen(), find(SaveLoadFragment.class));
    }
}
