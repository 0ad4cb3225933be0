/*
 * Runs the desktop activity under Robolectric through edit-mode flows built from EditModeHarness,
 * and each time checks up to three layers: the fragments and dialogs shown, the rows in the theme
 * databases, and the layout the activity holds after pressOk reloads it. Most tests call pay,
 * bringUpDesktop and enterEditMode in that order, so the paid state is in place when the desktop
 * starts; tests of free features leave out pay. WallpaperHostShadow applies to every test. The
 * storage tests use picker entries and files in the cache directory, and they reach reset, save
 * and restore through spinner positions 0, 1 and 2.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BaseFragment;
import unnamed.SaveLoadContainer;
import unnamed.SaveLoadFragment;
import unnamed.SpeedPreviewFragment;
import unnamed.WidgetEditFragment;
import unnamed.WidgetElement;

/** Desktop edit mode, wallpaper colour, layout storage, save and restore (jobs 13, 35-37). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class EditModeTest extends EditModeHarness {
    @Test
    public void unpaidEditButtonsShowTheProDialog() throws Exception {
        bringUpDesktop();
        enterEditMode();
        SaveLoadFragment top = find(SaveLoadFragment.class);
        assertNotNull("no edit bar; seen: " + seen(), top);
        // Without pay, the Widget button must show the pro dialog instead of opening the
        // catalogue; the dialog is recognised by its title string resource.
        top.rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog pro = ShadowDialog.getLatestDialog();
        assertNotNull(pro);
        assertEquals(desktop.getString(R.string.dialog_pro_title), dialogTitle(pro));
        // the widget catalogue stays shut
        assertNull(find(unnamed.SpeedPreviewFragment.class));
        // saving the layout is behind the gate too; no save is asked of the service
        pro.dismiss();
        // Position 1 is save. The gate must put up a second pro dialog, checked as a different
        // instance that is showing.
        top.themeSpinner.setSelection(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != pro && again.isShowing());
        assertEquals(desktop.getString(R.string.dialog_pro_title), dialogTitle(again));
        // Drains every service start the application recorded and fails on any that carries
        // actionBD 11, the save request that the folder-backup test sends directly.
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
        // The catalogue exists only after settle, because the button's handler may post its
        // fragment change.
        SpeedPreviewFragment catalogue = find(SpeedPreviewFragment.class);
        assertNotNull("no catalogue; seen: " + seen(), catalogue);
        RecyclerView list = catalogue.rootView.findViewById(R.id.cl_widget_RecyclerView);
        // Position 0 must already be bound; findViewHolderForAdapterPosition returns null for an
        // item that is not.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        // The type is read before the drag, so the stored element can be matched to what was
        // dragged.
        String type = ((unnamed.PreviewItem) catalogue.items.get(0)).element.type;
        // A long press on the item frame starts the drag that dropNewWidgetInTheMiddle then
        // delivers.
        first.itemView.findViewById(R.id.cl_item_Frame).performLongClick();

        WidgetElement element = dropNewWidgetInTheMiddle(before);
        assertEquals(type, element.type);

        // after edit mode the desktop reloads the stored layout and shows the new widget
        pressOk();
        // OK ends edit mode. The reloaded container and a shown fragment with the element's id
        // prove that the widget survived the reload.
        assertFalse(MyMethods.isActive);
        assertNotNull(Speed_Activity.getModuleContainer(element.containerId));
        assertNotNull("not shown; seen: " + seen(), shownElement(element.id));
    }

    @Test
    public void widgetMovedAfterThePanelsWereUsedIsStoredAndShownAfterReload() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        // the colour bar touched, the gallery of the background panel cancelled, the layout reset
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_color).performClick();
        settle();
        com.talvotro.motorcar.SupportClass.ColorSeekBar bar = find(unnamed.ColorPickerFragment.class).rootView.findViewById(R.id.colorSlider);
        long t = android.os.SystemClock.uptimeMillis();
        // A tap at the centre of the colour bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.barRect.centerX(), bar.barRect.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.barRect.centerX(), bar.barRect.centerY(), 0));
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_fon).performClick();
        settle();
        find(unnamed.StaticImageWallpaperFragment.class).rootView.findViewById(R.id.wallpaper_static_pick).performClick();
        // The gallery request is answered with RESULT_CANCELED and no data, as when the user backs
        // out.
        shadowOf(desktop).receiveResult(shadowOf(desktop).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        // Position 0 with no dialog button is the reset.
        chooseInSaveLoadList(0, 0);
        WidgetEditFragment page = shownPage();
        // the first tap on a widget only closes the open panel; the next one selects it
        tapWidget(page);
        settle();
        assertNull(page.baseLayout.findViewById(R.id.widget_edit_buttom));
        SaveLoadContainer widget = selectWidget(page);
        // Stored positions are fractions of the page, so a centre below 0.5 lies in the near half.
        float oldLeft = widget.left, oldTop = widget.top;
        pressMoveButton(page);
        // dropped with its centre at the opposite corner of the page
        float cx = (widget.left + widget.right) / 2, cy = (widget.top + widget.bottom) / 2;
        drop(page.baseLayout, (cx < 0.5f ? 0.95f : 0.05f) * page.baseLayout.getWidth(), (cy < 0.5f ? 0.95f : 0.05f) * page.baseLayout.getHeight());

        SaveLoadContainer stored = storedContainers().get(widget.id);
        assertNotNull(stored);
        // A change of more than 0.05 in either axis counts as moved, and the width (right minus
        // left) must stay within 0.001, so a move must not resize the widget.
        assertTrue("left " + oldLeft + " -> " + stored.left + ", top " + oldTop + " -> " + stored.top,
                Math.abs(stored.left - oldLeft) > 0.05f || Math.abs(stored.top - oldTop) > 0.05f);
        assertEquals(widget.right - widget.left, stored.right - stored.left, 0.001f);

        pressOk();
        SaveLoadContainer reloaded = Speed_Activity.getModuleContainer(widget.id);
        // The reloaded container must match the stored one to within 0.0001.
        assertEquals(stored.left, reloaded.left, 0.0001f);
        assertEquals(stored.top, reloaded.top, 0.0001f);
        page = shownPage();
        View shown = page.baseLayout.findViewById(reloaded.viewId);
        // A shown pixel position is the fraction times the page size, within 2 px. For example,
        // left 0.25 on a 1080-wide page puts the view at 270.
        assertEquals(stored.left * page.baseLayout.getWidth(), shown.getLeft(), 2);
        assertEquals(stored.top * page.baseLayout.getHeight(), shown.getTop(), 2);
    }

    @Test
    public void widgetDroppedOnTheRemovePanelIsDeletedAndGoneAfterReload() throws Exception {
        pay();
        bringUpDesktop();
        enterEditMode();
        WidgetEditFragment page = shownPage();
        SaveLoadContainer widget = selectWidget(page);
        List<Integer> elements = new ArrayList<>();
        // The element ids are gathered before the drop, because the link to them goes with the
        // deleted container.
        for (WidgetElement e : storedElements()) if (e.containerId == widget.id) elements.add(e.id);
        pressMoveButton(page);
        unnamed.RemovePanelFragment bin = find(unnamed.RemovePanelFragment.class);
        assertNotNull("no remove panel; seen: " + seen(), bin);
        View centre = bin.rootView.findViewById(R.id.remove_panel_centr);
        // The drop lands on the centre view of the remove panel.
        drop(centre, centre.getWidth() / 2f, centre.getHeight() / 2f);

        assertFalse(storedContainers().containsKey(widget.id));
        // No element of the deleted widget may remain stored, and after the reload none may be
        // shown.
        for (WidgetElement e : storedElements()) assertFalse(elements.contains(e.id));
        pressOk();
        assertNull(Speed_Activity.getModuleContainer(widget.id));
        for (Integer id : elements) assertNull(shownElement(id));
    }

    @Test
    public void wallpaperColourChosenInEditModeIsStoredAndApplied() throws Exception {
        // No pay here, because the colour choice is not behind the purchase gate.
        bringUpDesktop();
        enterEditMode();
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_color).performClick();
        settle();
        assertNotNull("no colour targets; seen: " + seen(), find(unnamed.ColorSettingsFragment.class));
        unnamed.ColorPickerFragment picker = find(unnamed.ColorPickerFragment.class);
        assertNotNull("no colour picker; seen: " + seen(), picker);
        final List<Intent> applied = new ArrayList<>();
        // The receiver is registered for Color_Update on the program's local broadcaster before
        // the touch, so every update sent is collected.
        unnamed.LocalBroadcaster.getInstance(desktop).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applied.add(intent);
            }
        }, new android.content.IntentFilter("Color_Update"));
        com.talvotro.motorcar.SupportClass.ColorSeekBar bar = picker.rootView.findViewById(R.id.colorSlider);
        assertTrue(bar.getWidth() > 0);
        // A point 30% along the bar, at its vertical centre.
        float x = bar.barRect.left + bar.barRect.width() * 0.3f, y = bar.barRect.centerY();
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The bar's colour after the touch is the reference. The preference, the static field and
        // the last broadcast must all match it.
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

        // Installing both pickers lets the save and the restore each find an activity to start.
        chooseInSaveLoadList(1, android.content.DialogInterface.BUTTON_NEUTRAL); // save, to a file
        pickerAnswers(Intent.ACTION_CREATE_DOCUMENT, zip);
        // A non-empty file proves that the save wrote something.
        assertTrue(zip.length() > 0);

        // Deleting after the save gives the restore something to bring back.
        SaveLoadContainer gone = deleteAWidget();

        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEUTRAL); // restore, from a file
        pickerAnswers(Intent.ACTION_OPEN_DOCUMENT, zip);
        // The id set after the restore must equal the one saved, and the deleted container must be
        // back in the layout the activity holds.
        assertEquals(saved.keySet(), storedContainers().keySet());
        assertNotNull(Speed_Activity.getModuleContainer(gone.id));
    }

    @Test
    public void resetReturnsTheThemesDefaultLayout() throws Exception {
        // reset is free: no purchase
        bringUpDesktop();
        enterEditMode();
        // The layout right after entering edit mode is taken as the theme's default.
        Map<Integer, SaveLoadContainer> theDefault = storedContainers();
        SaveLoadContainer gone = deleteAWidget();

        chooseInSaveLoadList(0, 0);
        assertEquals(theDefault.keySet(), storedContainers().keySet());
        pressOk();
        // After OK reloads the layout, the widget deleted earlier must be in it again.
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

        // The negative button chooses the list of folder backups instead of a file.
        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEGATIVE); // restore an old backup
        unnamed.BackupListFragment backups = null;
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all) if (f instanceof unnamed.BackupListFragment) backups = (unnamed.BackupListFragment) f;
        assertNotNull("no backup list; seen: " + seen(), backups);
        // Exactly one backup, the one just made.
        assertEquals(1, backups.backupPaths.size());
        // The list sits in the fragment's dialog, not in its root view.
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
        // Plain text under the same file ending must be rejected.
        java.nio.file.Files.write(junk.toPath(), "not an archive".getBytes());
        Map<Integer, SaveLoadContainer> before = storedContainers();

        chooseInSaveLoadList(2, android.content.DialogInterface.BUTTON_NEUTRAL);
        pickerAnswers(Intent.ACTION_OPEN_DOCUMENT, junk);
        // The failure shows the save_error toast, while the stored ids and the pending widget
        // count stay unchanged, so nothing was partly restored.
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
        // savedItems null or empty means no layout was loaded.
        assertTrue(SaveLoad_Service.savedItems == null || SaveLoad_Service.savedItems.isEmpty());
        assertTrue(MyMethods.isActive);
        assertNotNull("no edit bar; seen: " + seen(), find(SaveLoadFragment.class));
    }
}
