/*
 * Gives the edit-mode tests one shared driver for the desktop activity under Robolectric.
 * bringUpDesktop starts the activity, pay and enterEditMode put it in the paid or editing state,
 * and the other helpers press edit-bar buttons, tap widgets, and deliver drags and picker results.
 * After every step that can start a service or post work, settle runs started services and the
 * main looper, so that the database reads in storedContainers and storedElements see the result.
 * All helpers share the controller and desktop fields, so bringUpDesktop must run first.
 * clearPurchase resets the static state the program keeps per process, because each test gets a
 * fresh application.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import unnamed.ThemeDatabaseHelper2;
import unnamed.WidgetEditFragment;
import unnamed.WidgetElement;

/** Edit mode on the desktop for the tests: bring-up, paying, edit mode, drags, the stored layout. */
public abstract class EditModeHarness {
    /** The host delivers the current drag to the window and drops it on view at (x, y) of that view. */
    protected void drop(View view, float x, float y) throws Exception {
        // Reads the clip data recorded when the last drag was started; the non-null check proves
        // that an earlier action really started a drag.
        ClipData data = ShadowWindowManagerGlobal.getLastDragClipData();
        assertNotNull("no drag was started", data);
        // Cleared so that a later drop cannot reuse this drag when the next action fails to start
        // one.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        View root = desktop.getWindow().getDecorView();
        // Drag events carry window coordinates, so the view-local point is shifted by the view's
        // position in the window. For example, a view at (100, 300) with x = 20 and y = 40 gives
        // (120, 340).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float wx = at[0] + x, wy = at[1] + y;
        // The four events follow the platform order (started, location, drop, ended), so listeners
        // that arm on DRAG_STARTED and track the hover on DRAG_LOCATION also see the drop. Only
        // DROP carries the clip data, and ENDED reports the drop as succeeded through its last
        // argument, true.
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, wx, wy, 0, 0, 0, null, data.getDescription(), data, null, null, false));
        root.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, wx, wy, 0, 0, 0, null, data.getDescription(), null, null, null, true));
        // The drop handlers may hand the storing to the service, so callers read the stored layout
        // only after this settles.
        settle();
    }

    /** The desktop page now shown in the pager. */
    /** Drops the dragged item in the middle of the shown page: one widget is stored there; returns its element. */
    protected WidgetElement dropNewWidgetInTheMiddle(Map<Integer, SaveLoadContainer> before) throws Exception {
        // The before map lets the new container be told apart, by id, from the containers already
        // stored.
        WidgetEditFragment page = shownPage();
        drop(page.baseLayout, page.baseLayout.getWidth() / 2f, page.baseLayout.getHeight() / 2f);
        Map<Integer, SaveLoadContainer> after = storedContainers();
        // Removing the old ids leaves only what the drop added; exactly one entry must remain.
        after.keySet().removeAll(before.keySet());
        assertEquals("one new stored widget", 1, after.size());
        SaveLoadContainer added = after.values().iterator().next();
        // The new container must belong to the page the drop landed on, matched by the page's
        // fragment id.
        assertEquals(page.fragmentID_PB, added.fragmentId);
        WidgetElement element = null;
        // If several elements share the container id, the last one found is kept; the callers need
        // only one.
        for (WidgetElement e : storedElements()) if (e.containerId == added.id) element = e;
        assertNotNull("its element is stored", element);
        return element;
    }

    /**
     * Fragments whose view is missing, hidden or not yet laid out (width zero) are skipped, so the
     * result is a page that can take touches and drops.
     */
    protected WidgetEditFragment shownPage() {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (BaseFragment f : all)
            if (f instanceof WidgetEditFragment && f.rootView != null && ((WidgetEditFragment) f).baseLayout.isShown()
                    && ((WidgetEditFragment) f).baseLayout.getWidth() > 0) return (WidgetEditFragment) f;
        // The message lists every fragment, marked + when its view exists and - when it does not,
        // as built by seen().
        throw new AssertionError("no page shown; seen: " + seen());
    }

    /** What the theme database holds now. */
    protected Map<Integer, SaveLoadContainer> storedContainers() {
        // Keyed by container id, so tests can compare id sets before and after an action and look
        // up a single widget. Each call reads the database again instead of the service's pending
        // maps, so it shows only what was actually written.
        Map<Integer, SaveLoadContainer> out = new HashMap<>();
        for (Object o : ElementDbHelper.getInstance(desktop, false).loadEntries()) out.put(((SaveLoadContainer) o).id, (SaveLoadContainer) o);
        return out;
    }

    /**
     * Reads every stored element; tests link elements to their widgets through containerId.
     */
    protected List<WidgetElement> storedElements() {
        List<WidgetElement> out = new ArrayList<>();
        for (Object o : ThemeDatabaseHelper2.getInstance(desktop, false).loadElements()) out.add((WidgetElement) o);
        return out;
    }

    /** Leaves edit mode with the edit bar's OK: the service reloads the stored layout. */
    protected void pressOk() throws Exception {
        // find returns null when no edit bar exists, so outside edit mode this throws a
        // NullPointerException.
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_ok).performClick();
        settle();
    }


    /** The edit bar's Widget, then a category of the widget list (R.id.w_system, w_other...). */
    protected void openWidgetCategory(int category) throws Exception {
        // The Widget button opens the category list first; settling is needed before the category
        // view can be found in WidgetTipFragment.
        find(SaveLoadFragment.class).rootView.findViewById(R.id.Add_Move_Fragment_widget).performClick();
        settle();
        find(unnamed.WidgetTipFragment.class).rootView.findViewById(category).performClick();
        settle();
    }

    /** A tap in the middle of the first widget shown on the page; returns that widget. */
    protected SaveLoadContainer tapWidget(WidgetEditFragment page) {
        // Scans the service's pending widgets in map order and takes the first one that belongs to
        // this page and has a laid-out view, so which widget gets tapped depends on that order.
        SaveLoadContainer chosen = null;
        for (Object o : SaveLoad_Service.pendingWidgets.values()) {
            SaveLoadContainer c = (SaveLoadContainer) o;
            View v = page.baseLayout.findViewById(c.viewId);
            if (c.fragmentId == page.fragmentID_PB && v != null && v.getWidth() > 0) { chosen = c; break; }
        }
        assertNotNull("no widget on the page", chosen);
        View v = page.baseLayout.findViewById(chosen.viewId);
        // The touch goes to baseLayout, so the point is taken from the view's left and top in its
        // parent. For example, left 40 and width 200 give x = 140.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, well short of a long press.
        // The looper is not idled here, so callers settle or check as they need.
        page.baseLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.baseLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return chosen;
    }

    /** A tap on a widget of the page in edit mode selects it: its edit buttons show. */
    protected SaveLoadContainer selectWidget(WidgetEditFragment page) throws Exception {
        SaveLoadContainer chosen = tapWidget(page);
        // looked up, not made: getEditButtons() would put up a bar of its own
        View bar = page.baseLayout.findViewById(R.id.widget_edit_buttom);
        // A visible bar, together with a skin_widget tag equal to the tapped container's id, shows
        // that this widget and no other was selected.
        assertTrue("the tap selected no widget", bar != null && bar.getVisibility() == View.VISIBLE);
        assertEquals(chosen.id, page.baseLayout.findViewById(R.id.skin_widget).getTag());
        return chosen;
    }

    /** A press on the selected widget's move button starts its drag. */
    protected void pressMoveButton(WidgetEditFragment page) {
        long t = android.os.SystemClock.uptimeMillis();
        // Only a DOWN is sent, because the drag is expected to begin from the press alone. Idling
        // the looper for one second then runs whatever the press posted before drop looks for the
        // clip.
        page.vChange_Widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }


    /** A document picker is installed for this kind of request (the host's Storage Access Framework). */
    protected static void installPicker(String action) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.documentsui";
        info.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.documentsui";
        // The entry is found only for an intent that matches it in action, category and type.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("application/*"), info);
    }

    /** A pick in the edit bar's save/load list, then a button of the dialog it shows. */
    protected void chooseInSaveLoadList(int position, int button) throws Exception {
        SaveLoadFragment top = find(SaveLoadFragment.class);
        // The spinner's item-selected listener fires once the looper runs. The tests use position
        // 0 for reset, 1 for save and 2 for restore.
        top.themeSpinner.setSelection(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A button of 0 means the pick shows no dialog to answer; any other value is a
        // DialogInterface button constant such as BUTTON_NEUTRAL.
        if (button != 0) {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // The cast below assumes the latest dialog is an AndroidX AlertDialog; any other
            // dialog fails there with a ClassCastException.
            assertNotNull(d);
            ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        settle();
    }

    /** The picker the program opened answers with this file. */
    protected void pickerAnswers(String action, java.io.File file) throws Exception {
        // Takes the oldest activity started for a result and not yet read, checks that it is the
        // expected picker, and answers it with a file URI in the way a picker would.
        Intent asked = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(desktop).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        settle();
    }

    /** The layout is changed: a widget is deleted as the remove panel asks the service to. */
    protected SaveLoadContainer deleteAWidget() throws Exception {
        // Takes the first pending widget of the service; if the map is empty, next() throws.
        SaveLoadContainer gone = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.values().iterator().next();
        // The extras use the keys and action code the removal request carries, and the container
        // is passed as the extra.
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 7).putExtra("SaveLoadConteiner", gone));
        settle();
        // The check runs against the database, so the deletion must be written, not only queued.
        assertFalse(storedContainers().containsKey(gone.id));
        return gone;
    }

    /** The desktop fragment that shows this element, if any. */
    protected BaseFragment shownElement(int elementId) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        // Matches the fragment's "id" argument, read as -1 when absent, and requires a shown view.
        // Returns null when no shown fragment has that id, which the tests use to prove an element
        // is gone.
        for (BaseFragment f : all)
            if (f.rootView != null && f.arguments != null && f.arguments.getInt("id", -1) == elementId && f.rootView.isShown()) return f;
        return null;
    }

    /**
     * Set by bringUpDesktop; enterEditMode drives it through the lifecycle.
     */
    protected ActivityController<Speed_Activity> controller;
    /**
     * Every fragment lookup walks this activity's fragment manager.
     */
    protected Speed_Activity desktop;

    @After
    public void clearPurchase() throws Exception {
        // Clearing the test purchase makes the next test start unpaid unless it calls pay.
        PlayBillingClient.setTestPurchase("subs", null);
        // pending is the flag pay asserts after the purchase screen runs, and isActive is the
        // edit-mode flag. Both go back to their unpaid, not-editing values.
        MiscUtils.pending = false;
        MyMethods.isActive = false;
        // each test has its own application, so its own services and a layout not yet loaded
        TestHost.SERVICES.clear();
        // The service keeps the loaded layout and its pending maps in statics, which outlive the
        // application from one test to the next.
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

    protected void settle() throws Exception {
        // Six rounds, each of which runs services started since the last round, sleeps 60 ms for
        // work on other threads, then idles the main looper for one second. A chain of more than
        // six service starts would be left unfinished. Each call costs about 360 ms of real time.
        for (int i = 0; i < 6; i++) {
            TestHost.runStartedServices();
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The desktop as DesktopTest brings it up: welcome queue answered, theme loaded. */
    protected void bringUpDesktop() throws Exception {
        // Cleared before opening, so the desktop starts in normal mode even if an earlier step set
        // the flag.
        MyMethods.isActive = false;
        controller = TestHost.openDesktop();
        desktop = controller.get();
        settle();
    }

    /** Settings' "edit theme" sets the flag and closes; the desktop comes back in edit mode. */
    protected void enterEditMode() throws Exception {
        controller.pause().stop();
        // The flag is set between stop and restart, so the activity finds it when it comes back to
        // the front.
        MyMethods.isActive = true;
        controller.restart().start().resume();
        settle();
    }

    /** The subscription is bought: the store stand-in answers paid and the purchase screen records it. */
    protected void pay() throws Exception {
        // The purchase is registered for the subs product type before the purchase screen is built
        // and set up, so the screen's query finds it. pending being true afterwards is the record
        // that the purchase was taken.
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        Robolectric.buildActivity(PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MiscUtils.pending);
    }

    @SuppressWarnings("unchecked")
    protected <T extends BaseFragment> T find(Class<T> cls) {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        // Returns the first fragment of the class that has a created view, or null; fragments
        // whose view is gone are passed over.
        for (BaseFragment f : all) if (cls.isInstance(f) && f.rootView != null) return (T) f;
        return null;
    }

    protected String seen() {
        List<BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        StringBuilder seen = new StringBuilder();
        // Builds a diagnostic such as "SaveLoadFragment+ WidgetEditFragment- " for failure
        // messages.
        for (BaseFragment f : all) seen.append(f.getClass().getSimpleName()).append(f.rootView != null ? "+ " : "- ");
        return seen.toString();
    }

    protected static String dialogTitle(Dialog dialog) {
        // alertTitle is the AppCompat alert dialog's title view; a dialog without one gives null.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }
}
