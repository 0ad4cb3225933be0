/*
 * End-to-end tests for the launcher's app menu, its dialogs, icon packs, and the desktop's
 * favourites and contacts widgets. They drive real activities in a simulated Android environment
 * and check both what is shown and what is persisted. installApps runs before every test: it wipes
 * static caches and database singletons and installs three apps, so no test sees another's
 * in-memory state. Helpers open the menu, poll background loading with await, force a fixed-size
 * layout so grid cells exist, and find or tap cells by their label. Results from child dialog
 * activities are handed back to the caller by hand with receiveResult.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.VisibleAppsDbHelper;

/**
 * Every test in the class runs with WallpaperHostShadow installed in addition to the default
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class AppsMenuTest {

    /** What a new process starts without: the service's caches and the open databases. */
    private static void forgetProcessState() {
        // Reset to the text "none", not to null, matching the value the field holds in a new
        // process.
        SaveLoad_Service.lastTag = "none";
        SaveLoad_Service.pendingModules.clear();
        SaveLoad_Service.pendingFavorites.clear();
        SaveLoad_Service.pendingWidgets.clear();
        SaveLoad_Service.autorunItems.clear();
        // Set to null rather than cleared, unlike the four collections above.
        SaveLoad_Service.savedItems = null;
        // Dropping the held database instances means a later bring-up has no open helper from this
        // run, so restart tests see only what reached storage.
        unnamed.LauncherDatabase.instance = null;
        unnamed.ThemeDatabaseHelper.instance = null;
        unnamed.ThemeDatabaseHelper2.instance = null;
        unnamed.ElementDbHelper.instance = null;
    }

    /**
     * Runs before each test. Its static resets come first, because statics outlive the activities
     * of an earlier test in the same JVM.
     */
    @Before
    public void installApps() {
        forgetProcessState();
        // Service controllers kept by an earlier test would otherwise be run again by
        // runStartedServices.
        TestHost.SERVICES.clear();
        // A fresh empty list, so the menu has no app list cached from an earlier test.
        applications_menu.cachedApps = new ArrayList<>();
        VisibleAppsDbHelper.instance = null;
        // The three icon-pack fields go back to "no pack, nothing loaded", so a pack used by an
        // icon test cannot reach the next test's icons.
        unnamed.IconPackLoader.DEFAULT_INSTANCE.iconPackPackage = null;
        unnamed.IconPackLoader.DEFAULT_INSTANCE.iconOverrides = null;
        unnamed.IconPackLoader.DEFAULT_INSTANCE.loaded = false;
        // commit writes synchronously, so the value is stored before any activity in the test
        // reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("setting_help_apps", false).commit();
        // Installed in non-alphabetical order (Z, A, M), so the sorted order the first test
        // expects cannot come from install order.
        TestHost.install("org.zulu.radio", "Zulu Radio");
        TestHost.install("org.alpha.maps", "Alpha Maps");
        TestHost.install("org.mike.music", "Mike Music");
    }

    /** The loader and the filter work on their own threads: let them and the main looper run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 20 ms sleeps, about four seconds. Each round idles the main
        // looper so callbacks posted from the worker threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checks the condition one last time, so a wait that ran out fails here with a plain
        // assertion instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the menu through the full create/start/resume cycle and runs the services it started.
     * It returns only once the grid has items and has been laid out, so callers can read cells at
     * once.
     */
    private applications_menu openMenu() throws Exception {
        ActivityController<applications_menu> controller = Robolectric.buildActivity(applications_menu.class).setup();
        applications_menu menu = controller.get();
        TestHost.runStartedServices();
        // Waits on the adapter's count, not on child views. The grid gets children only from the
        // layout pass that follows.
        await(() -> menu.gridAdapter.getItemCount() > 0);
        layout(menu);
        return menu;
    }

    /**
     * Measures and lays out the grid at an exact 1080×1920. Without this pass the RecyclerView has
     * no child views, and labels or tap would find nothing.
     */
    private static void layout(applications_menu menu) {
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects the text of each attached child in child order. That matches adapter order here,
     * because all three cells fit in the 1920-pixel height.
     */
    private static List<String> labels(applications_menu menu) {
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.button_application)).getText().toString());
        }
        return shown;
    }

    /**
     * Matches a cell by its label view but clicks the separate application_button view inside the
     * same cell. It throws an AssertionError, not a silent no-op, if no cell has that label.
     */
    private static void tap(applications_menu menu, String label) {
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (label.equals(((TextView) cell.findViewById(R.id.button_application)).getText().toString())) {
                cell.findViewById(R.id.application_button).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    /**
     * Checks sorting by label and that tapping a cell starts the tapped package's Main activity.
     * getNextStartedActivity returns the first intent the activity started.
     */
    @Test
    public void menuListsInstalledAppsSortedAndLaunchesTheTappedOne() throws Exception {
        applications_menu menu = openMenu();
        assertEquals(List.of("Alpha Maps", "Mike Music", "Zulu Radio"), labels(menu));

        tap(menu, "Mike Music");
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("org.mike.music", "org.mike.music.Main"), started.getComponent());
    }

    /**
     * The first Visible call switches the menu into a mode where all three apps show and
     * appsHidden is true. A tap there marks Mike Music, and the second Visible call leaves the
     * mode with it hidden.
     */
    @Test
    public void aHiddenAppStaysOutOfTheMenuAfterARestart() throws Exception {
        applications_menu menu = openMenu();
        View fab = menu.findViewById(R.id.fab_menu);
        menu.Visible(fab);
        await(() -> menu.gridAdapter.getItemCount() == 3 && menu.appsHidden);
        // Laid out again because the adapter changed. The cells from the earlier pass may not
        // match the new data.
        layout(menu);
        tap(menu, "Mike Music");
        menu.Visible(fab);
        // Only two items remain once the hide mode is left, which is the hidden app dropping out.
        await(() -> menu.gridAdapter.getItemCount() == 2);
        layout(menu);
        assertEquals(List.of("Alpha Maps", "Zulu Radio"), labels(menu));

        // a restart: a new process has no cached list, no open database and no running service
        applications_menu.cachedApps = new ArrayList<>();
        // The database helper is dropped too. The list the restarted menu shows must therefore
        // come from what was written, not from a held instance.
        VisibleAppsDbHelper.instance = null;
        TestHost.SERVICES.clear();
        applications_menu again = openMenu();
        assertEquals(List.of("Alpha Maps", "Zulu Radio"), labels(again));
    }

    /**
     * Without a purchase, asking for autorun shows the PRO dialog instead of changing the menu's
     * mode.
     */
    @Test
    public void autorunInTheFreeBuildAnswersWithTheProDialog() throws Exception {
        applications_menu menu = openMenu();
        menu.autorun(menu.findViewById(R.id.fab_menu));
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is looked up.
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The title is read through AppCompat's alertTitle id, so the check expects an
        // AppCompat-styled alert dialog.
        assertEquals(menu.getString(R.string.dialog_pro_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The mode stays 1; compare the PRO test, where the same call moves it to 5.
        assertEquals(1, menu.menuMode);
    }

    /** An installed icon pack whose appfilter.xml maps Mike Music's activity to its drawable "mike_icon". */
    private static android.graphics.drawable.Drawable installIconPack(String pack) throws Exception {
        // Registers a bare package with no activities; only its resources matter to the loader.
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        String appfilter = "<resources><item component=\"ComponentInfo{org.mike.music/org.mike.music.Main}\" drawable=\"mike_icon\"/></resources>";
        android.graphics.drawable.Drawable mikeIcon = new android.graphics.drawable.ColorDrawable(0xFF00FF00);
        android.content.res.Resources base = RuntimeEnvironment.getApplication().getResources();
        // Putting a Resources object into ShadowPackageManager.resources makes the package manager
        // hand it out for this package name. The three overrides below are the only answers the
        // pack gives.
        org.robolectric.shadows.ShadowPackageManager.resources.put(pack,
                new android.content.res.Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // Any other name or type gets 0, the value getIdentifier uses for "not
                        // found". The mike_icon id must equal the one getDrawable compares
                        // against.
                        if ("appfilter".equals(name) && "xml".equals(type)) return 0x7f140001;
                        if ("mike_icon".equals(name) && "drawable".equals(type)) return 0x7f080001;
                        return 0;
                    }

                    @Override
                    public android.content.res.XmlResourceParser getXml(int id) {
                        try {
                            // The appfilter text is parsed by a plain XmlPullParser, because the
                            // resource file does not exist.
                            org.xmlpull.v1.XmlPullParser parser = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
                            parser.setInput(new java.io.StringReader(appfilter));
                            // A dynamic proxy turns the pull parser into an XmlResourceParser by
                            // forwarding each call to it. close is answered with null because
                            // XmlPullParser declares no close method, so forwarding it through
                            // reflection would fail.
                            return (android.content.res.XmlResourceParser) java.lang.reflect.Proxy.newProxyInstance(
                                    getClass().getClassLoader(), new Class<?>[]{android.content.res.XmlResourceParser.class},
                                    (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
                        } catch (Exception e) {
                            // A parser that cannot be built fails the test at once, instead of
                            // yielding an empty appfilter.
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public android.graphics.drawable.Drawable getDrawable(int id) {
                        // Only the mike_icon id yields a drawable, and always the same instance,
                        // so tests can check it by identity with ==.
                        return id == 0x7f080001 ? mikeIcon : null;
                    }
                });
        // The very instance the pack hands out is returned, so callers can compare drawables with
        // == rather than by content.
        return mikeIcon;
    }

    /**
     * The chosen pack is stored in the iconPack preferences before the menu opens, so the first
     * load already uses its appfilter.
     */
    @Test
    public void theChosenIconPacksAppfilterGivesTheAppItsIcon() throws Exception {
        android.graphics.drawable.Drawable mikeIcon = installIconPack("org.icons.pack");
        RuntimeEnvironment.getApplication().getSharedPreferences("iconPack", Context.MODE_PRIVATE)
                .edit().putString("iconPack_app", "org.icons.pack").commit();
        applications_menu menu = openMenu();
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            String label = ((TextView) cell.findViewById(R.id.button_application)).getText().toString();
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) cell.findViewById(R.id.imageViewRec_application)).getDrawable();
            // For each cell, the drawable is the pack's instance exactly when the label is Mike
            // Music. The label is the message, so a failure names the cell.
            assertEquals(label, "Mike Music".equals(label), shown == mikeIcon);
        }
        // Also guards the loop, which would pass vacuously if the grid had no children.
        assertEquals(3, grid.getChildCount());
    }

    // ---- the desktop, as DesktopWidgetsTest brings it up -------------------------------------

    private ActivityController<Speed_Activity> desktopController;

    /**
     * Starts the desktop with access and permissions granted, then lets one simulated second pass.
     * It then waits on TestHost until the desktop's pages exist and background work has settled.
     */
    private Speed_Activity bringUpDesktop() throws Exception {
        // A static flag outlives a destroyed activity, so it is reset before every bring-up,
        // including the one after a simulated restart.
        MyMethods.isActive = false;
        TestHost.grantDesktopAccess();
        // Both permissions are granted before setup, so checks made while the desktop is being
        // created already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE);
        desktopController = Robolectric.buildActivity(Speed_Activity.class).setup();
        Speed_Activity desktop = desktopController.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.answerQueue(desktop);
        TestHost.awaitDesktopPages(desktop);
        TestHost.settle();
        return desktop;
    }

    /**
     * Finds the first fragment of the given class, among all fragments TestHost.collect gathers
     * from the desktop, whose rootView is set. It returns null when none is found. The unchecked
     * cast is covered by the isInstance test.
     */
    @SuppressWarnings("unchecked")
    private static <T extends unnamed.BaseFragment> T widget(Speed_Activity desktop, Class<T> cls) {
        List<unnamed.BaseFragment> all = new ArrayList<>();
        TestHost.collect(desktop.getFragmentManagerInstance().getFragments(), all);
        for (unnamed.BaseFragment f : all) if (cls.isInstance(f) && f.rootView != null) return (T) f;
        return null;
    }

    /**
     * Adds a widget of the given type to the desktop's last container, as the edit mode's widget
     * list does (WidgetViewHolder): a new element over the whole container, saved by
     * SaveLoad_Service action 6. The edit mode (PRO) is not entered: the desktop is shown again
     * and builds the stored layout with the new widget.
     */
    private Speed_Activity placeWidget(Speed_Activity desktop, String type) throws Exception {
        // Container 4 must exist in the desktop's stored layout; the assertion stops the test
        // early if it does not.
        int containerId = 4;
        unnamed.SaveLoadContainer container = Speed_Activity.getModuleContainer(containerId);
        assertNotNull("no container " + containerId, container);
        unnamed.WidgetElement element = new unnamed.WidgetElement();
        element.containerId = containerId;
        // The new element's position is the current number of elements in that container's page.
        // With an empty container it is 0, so the widget goes after any existing element.
        element.position = desktop.syncModuleElements(containerId, container.page).size();
        element.layoutPosition = container.page;
        element.type = type;
        // Margins 0, 0, 1, 1 make the element span the whole container, as the method's
        // description says.
        element.leftMargin = 0.0f;
        element.topMargin = 0.0f;
        element.rightMargin = 1.0f;
        element.buttonMargin = 1.0f;
        element.leftId = -1;
        element.topId = -1;
        element.rightId = -1;
        element.bottomId = -1;
        // The element goes into the intent as an extra, and action 6 asks the save service to
        // store it.
        desktop.startService(new Intent(desktop, SaveLoad_Service.class).putExtra("actionBD", 6).putExtra("SaveLoadModuleElement", element));
        // Settling before the desktop is destroyed lets the save finish. Otherwise the rebuilt
        // desktop could read a layout without the new widget.
        TestHost.settle();
        // The old desktop is torn down fully, and a new one is built so it lays out its stored
        // layout again.
        desktopController.pause().stop().destroy();
        // One simulated second lets callbacks posted during destroy run before the new activity is
        // created.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        desktopController = Robolectric.buildActivity(Speed_Activity.class).setup();
        TestHost.settle();
        return desktopController.get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void aFavouriteAddedToTheDockIsSavedAndLaunchesOnTap() throws Exception {
        Speed_Activity desktop = placeWidget(bringUpDesktop(), "o_favorite");
        unnamed.FavoritesFragment dock = widget(desktop, unnamed.FavoritesFragment.class);
        assertNotNull("the favourites widget is not on the desktop", dock);
        TestHost.settle();
        RecyclerView list = dock.recyclerView;
        // An empty dock still has one adapter item, the "+" cell.
        assertEquals(1, list.getAdapter().getItemCount()); // only the "+" cell

        // "+" picks an app in the apps menu, in its pick-for-caller mode
        TestHost.addFavourite(desktop, dock, "Mike Music");

        // saved in the favourites database of the widget's folder, and shown in the dock
        String folder = Speed_Activity.getModuleElement(dock.elementId).string1;
        assertNotNull(folder);
        boolean saved = false;
        // Every value in pendingModules is cast to FavoriteElement, so this check relies on the
        // map holding only favourites at this point.
        for (Object o : SaveLoad_Service.pendingModules.values()) {
            unnamed.FavoriteElement f = (unnamed.FavoriteElement) o;
            // |= makes the check pass if any one pending entry matches both package and folder.
            saved |= "org.mike.music".equals(f.appPackage) && folder.equals(f.folderName);
        }
        assertTrue("not saved", saved);
        // dock.items counts only the favourites, so it is 1 while the adapter also shows the "+"
        // cell.
        assertEquals(1, dock.items.size());

        // Earlier starts, such as the pick in the apps menu, are cleared, so the next intent read
        // is the one caused by the tap.
        shadowOf(desktop).clearNextStartedActivities();
        TestHost.tapCell(dock.recyclerView, 0);
        Intent launched = shadowOf(desktop).getNextStartedActivity();
        assertNotNull("the favourite did not launch", launched);
        assertEquals(new ComponentName("org.mike.music", "org.mike.music.Main"), launched.getComponent());

        // a restart: a new process loads the layout and the favourites from the databases again
        desktopController.pause().stop().destroy();
        // Destroying every service controller and then clearing the map makes the restarted
        // desktop start its services anew.
        for (ServiceController<? extends Service> service : TestHost.SERVICES.values()) service.destroy();
        TestHost.SERVICES.clear();
        forgetProcessState();
        Speed_Activity again = bringUpDesktop();
        unnamed.FavoritesFragment dockAgain = widget(again, unnamed.FavoritesFragment.class);
        assertNotNull("the favourites widget is gone after a restart", dockAgain);
        // The favourites reload in the background after the restart, hence the poll.
        // String.valueOf turns the label into text even if it is a CharSequence or null.
        await(() -> dockAgain.items.size() == 1 && "Mike Music".equals(String.valueOf(((unnamed.AppInfo) dockAgain.items.get(0)).label)));
    }

    /**
     * Runs after every test, so a subscription bought by one test cannot open the PRO gate in the
     * next.
     */
    @org.junit.After
    public void clearPurchase() {
        unnamed.PlayBillingClient.setTestPurchase("subs", null);
        unnamed.MiscUtils.pending = false;
    }

    /** The user's own subscription, as PurchasesAndThemesTest buys it: the PRO gate opens. */
    private static void buyPro() throws Exception {
        // A subscription purchase given as JSON, with purchaseState 1 and acknowledged set to
        // true.
        unnamed.PlayBillingClient.setTestPurchase("subs", new unnamed.Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        // Building PurchasesActivity lets the app read the test purchase. The assertion then
        // relies on MiscUtils.pending having turned true within one simulated second.
        Robolectric.buildActivity(com.talvotro.motorcar.animation.PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(unnamed.MiscUtils.pending);
    }

    @Test
    public void withProTheAppChosenForAutorunStartsAfterTheDesktop() throws Exception {
        buyPro();
        // Overlay permission is reported as granted before the menu opens.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        applications_menu menu = openMenu();
        menu.autorun(menu.findViewById(R.id.fab_menu));
        // With PRO, the same call that showed a dialog in the free test switches the menu to mode
        // 5.
        assertEquals(5, menu.menuMode);
        layout(menu);

        // a tap asks for the start delay and shortcut (dialog_shortcut); OK returns them
        tap(menu, "Mike Music");
        // The tap starts dialog_shortcut for a result. The dialog is then built by hand from that
        // exact intent, since the simulated framework does not start it.
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(menu).getNextStartedActivityForResult();
        assertNotNull("dialog_shortcut did not open", ask);
        com.talvotro.motorcar.app_menu.dialog_shortcut dialog =
                Robolectric.buildActivity(com.talvotro.motorcar.app_menu.dialog_shortcut.class, ask.intent).setup().get();
        assertEquals("Mike Music", dialog.items.get(0).label.toString());
        // Progress 3 is the start delay, and it shows up as the last field of the stored entry.
        dialog.seekBarTimeStart.setProgress(3);
        dialog.findViewById(R.id.dialog_shortcut_ok).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's result code and intent are delivered to the menu by hand, the way the
        // framework would after the dialog finishes.
        shadowOf(menu).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // The stored entry has colon-separated fields: package, class, the text "null", and the
        // delay. Here they are org.mike.music, org.mike.music.Main, null and 3.
        assertEquals("org.mike.music:org.mike.music.Main:null:3", RuntimeEnvironment.getApplication()
                .getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getString("autorun_app_new1", null));

        // the desktop starts the start list (SaveLoad_Service action 19); WidgetTask launches the app
        bringUpDesktop();
        // Starts made while the desktop came up are cleared, so only launches made from here on
        // count.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent launched = null;
        // Advances the clock one simulated second at a time, up to 30, draining every started
        // intent each round and keeping any that targets Mike Music. A 3-second delay should be
        // met within the first few rounds.
        for (int second = 0; second < 30 && launched == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && "org.mike.music".equals(next.getComponent().getPackageName())) launched = next;
            }
        }
        assertNotNull("the autorun app did not start", launched);
        assertEquals("org.mike.music.Main", launched.getComponent().getClassName());
    }

    @Test
    public void theShortcutDialogAskedWithoutAClassNameShowsTheAppOfItsLaunchActivity() throws Exception {
        // Only the package is given, with no class name. The dialog must work out the app from the
        // package's launch activity.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), com.talvotro.motorcar.app_menu.dialog_shortcut.class)
                .putExtra("packageapp", "org.mike.music").putExtra("position", 0).putExtra("add_menu", 5);
        com.talvotro.motorcar.app_menu.dialog_shortcut dialog =
                Robolectric.buildActivity(com.talvotro.motorcar.app_menu.dialog_shortcut.class, ask).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Mike Music", dialog.items.get(0).label.toString());
        RecyclerView rows = dialog.findViewById(R.id.dialog_shortcut_recucler);
        // Exactly one row is shown, for the one app named by the package.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void aPackChosenInTheIconSettingsIsSavedAndGivesTheAppsTheirIcons() throws Exception {
        android.graphics.drawable.Drawable mikeIcon = installIconPack("org.icons.pack");
        // an icon pack announces itself to launchers with a theme activity
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName theme = new ComponentName("org.icons.pack", "org.icons.pack.Theme");
        // The theme activity and its filter are added only if missing, on top of the resources
        // installIconPack registered.
        shadowOf(pm).addActivityIfNotPresent(theme);
        shadowOf(pm).addIntentFilterForActivity(theme, new IntentFilter("com.novalauncher.THEME"));

        ActivityController<com.talvotro.motorcar.SettingsActivity.Icon_Settings> controller =
                Robolectric.buildActivity(com.talvotro.motorcar.SettingsActivity.Icon_Settings.class).setup();
        com.talvotro.motorcar.SettingsActivity.Icon_Settings settings = controller.get();
        // The tap opens the pack list as a dialog fragment, which is found by its tag after one
        // simulated second.
        settings.findViewById(R.id.this_icon_pack_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        unnamed.IconPackDialog dialog = (unnamed.IconPackDialog) settings.getFragmentManagerInstance().findFragmentByTag("Dialog_choes_iconpack");
        assertNotNull("the pack list did not open", dialog);
        View root = dialog.getView();
        RecyclerView packs = root.findViewById(R.id.choespack_recycler);
        // The list is laid out at a fixed 800×800, so its rows exist as children and can be
        // clicked.
        packs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        packs.layout(0, 0, 800, 800);
        assertEquals(2, packs.getChildCount()); // "default" and the pack
        // Child 1 is the installed pack, after the "default" entry at 0.
        packs.getChildAt(1).performClick();
        root.findViewById(R.id.choespack_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Pressing OK stores the chosen package under iconPack_app, the same key the earlier icon
        // test sets by hand.
        assertEquals("org.icons.pack", settings.getSharedPreferences("iconPack", Context.MODE_PRIVATE).getString("iconPack_app", null));

        // the app list service reloads with the pack's appfilter
        TestHost.runStartedServices();
        android.content.pm.ResolveInfo mike = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("org.mike.music", "org.mike.music.Main")), 0);
        // The shared loader must now return the pack's very drawable for Mike Music's resolved
        // activity.
        assertTrue(unnamed.IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(settings, mike, pm) == mikeIcon);
        // Pausing and resuming lets the settings screen refresh the shown pack name from the saved
        // choice.
        controller.pause().resume();
        assertEquals("org.icons.pack", ((TextView) settings.findViewById(R.id.this_icon_pack_name)).getText().toString());
    }

    /** The call app's provider, as it answers for its favourite contacts (one, without a photo). */
    public static final class CallAppProvider extends android.content.ContentProvider {
        /**
         * Every query, whatever the uri or selection, returns the same single row: id 7, name
         * Anna, and a phone number.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "name", "phone_number"});
            cursor.addRow(new Object[]{"7", "Anna", "+100200300"});
            return cursor;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every photo request fails with FileNotFoundException, so the widget must show the
            // contact without a picture.
            throw new java.io.FileNotFoundException("no photo");
        }
        /**
         * The rest of the provider does nothing: no type, no insert, and zero rows changed.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the widget lays its cells out along paths
    public void aTapOnAFavouriteContactAsksTheCallAppToCallIt() throws Exception {
        // The provider is registered under the app's contract authority before the desktop starts,
        // so the widget's first query reaches it.
        Robolectric.buildContentProvider(CallAppProvider.class).create(unnamed.ProviderContract.AUTHORITY);
        Speed_Activity desktop = placeWidget(bringUpDesktop(), "favorite_contacts");
        unnamed.PhotoGridFragment contacts = widget(desktop, unnamed.PhotoGridFragment.class);
        assertNotNull("the favourite contacts widget is not on the desktop", contacts);
        assertEquals(1, contacts.photoItems.size());
        shadowOf(desktop).clearNextStartedActivities();
        TestHost.tapCell(contacts.recyclerView, 0);
        Intent call = shadowOf(desktop).getNextStartedActivity();
        assertNotNull("no call asked for", call);
        // The call goes out as an explicit CALL_CONTACT action aimed at the call app's package,
        // carrying the number from the provider's row.
        assertEquals("com.talvotro.motorcar.CALL_CONTACT", call.getAction());
        assertEquals("com.talvotro.motorcar.clcall", call.getPackage());
        assertEquals("+100200300", call.getStringExtra("phone_number"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the widget lays its cells out along paths
    public void endlessScrollingTurnedOnForAnEmptyContactsGridKeepsItsAddTile() throws Exception {
        // No contacts provider is registered in this test, so the widget starts with no photo
        // items.
        Speed_Activity desktop = placeWidget(bringUpDesktop(), "favorite_contacts");
        unnamed.PhotoGridFragment contacts = widget(desktop, unnamed.PhotoGridFragment.class);
        assertNotNull("the favourite contacts widget is not on the desktop", contacts);
        assertTrue(contacts.photoItems.isEmpty());

        // the widget's options (a long press): endless scrolling on, OK
        longPressCell(contacts.recyclerView, 0);
        // Options open as an AlertDialog, the latest one shown, unlike the dock, whose options
        // open as an activity.
        android.app.AlertDialog options = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the options did not open", options);
        ((android.widget.CheckBox) options.findViewById(R.id.favorite_contacts_cycle)).setChecked(true);
        options.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();

        // After endless scrolling is turned on, the empty grid still shows exactly one cell. That
        // cell's name view holds the add_slide text.
        assertEquals(1, contacts.recyclerView.getChildCount());
        assertEquals(desktop.getString(R.string.add_slide),
                ((TextView) contacts.recyclerView.getChildAt(0).findViewWithTag("name")).getText().toString());
    }

    @Test
    public void theColumnsChosenInTheGridDialogShapeTheMenuAndStaySaved() throws Exception {
        applications_menu menu = openMenu();
        // The grid dialog is started for a result and built from that intent, like
        // dialog_shortcut.
        menu.Grid(menu.findViewById(R.id.fab_menu));
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(menu).getNextStartedActivityForResult();
        assertNotNull("the grid dialog did not open", ask);
        com.talvotro.motorcar.app_menu.DialogGridApps dialog =
                Robolectric.buildActivity(com.talvotro.motorcar.app_menu.DialogGridApps.class, ask.intent).setup().get();
        // 3 and 12 set the two sliders. The check on textView1 then shows the first slider's value
        // mirrored as text.
        dialog.seekBar.setValue(3);
        dialog.seekBar_y.setValue(12);
        assertEquals("3", dialog.textView1.getText().toString());
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        // The OK view is found by its text. The assertion that exactly one view matches makes sure
        // the click hits the right view.
        dialog.getWindow().getDecorView().findViewsWithText(ok, dialog.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ok.size());
        ok.get(0).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(menu).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        // The result is applied to the open menu at once: its grid now has 3 columns.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // the menu opened again keeps the choice
        applications_menu again = Robolectric.buildActivity(applications_menu.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.recycler_view_application);
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid2.getLayoutManager()).getSpanCount());
    }

    /** A long press on the list's cell at position. */
    private static void longPressCell(RecyclerView list, int position) {
        // Idles one simulated second first, so pending layout and adapter work finish and the
        // cells have their final positions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View cell = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by adapter position, not child index, since the two can differ once a list
            // has scrolled.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) cell = list.getChildAt(i);
        }
        assertNotNull("no cell " + position, cell);
        // The touch lands at the centre of the cell's bounds within the list.
        float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The two simulated seconds between down and up exceed the platform's long-press timeout,
        // so the view's delayed long-press callback fires before the up event.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The up event keeps the down event's downTime, so the two form one gesture.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void aFavouriteRemovedInItsOptionsLeavesTheDockAndTheDatabase() throws Exception {
        Speed_Activity desktop = placeWidget(bringUpDesktop(), "o_favorite");
        unnamed.FavoritesFragment dock = widget(desktop, unnamed.FavoritesFragment.class);
        assertNotNull(dock);
        TestHost.settle();
        TestHost.addFavourite(desktop, dock, "Alpha Maps");
        assertEquals(1, dock.items.size());

        longPressCell(dock.recyclerView, 0);
        // A long press on a dock favourite opens the options dialog as an activity for a result,
        // which is then built from that intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult options = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the options did not open", options);
        dialog optionsDialog = Robolectric.buildActivity(dialog.class, options.intent).setup().get();
        // bers_button1 is the removal choice; the dialog must finish after it.
        optionsDialog.findViewById(R.id.bers_button1).performClick();
        assertTrue(optionsDialog.isFinishing());
        shadowOf(desktop).receiveResult(options.intent, shadowOf(optionsDialog).getResultCode(), shadowOf(optionsDialog).getResultIntent());
        TestHost.settle();

        // Removal must reach three places: the dock's items, the favourites table, and the
        // service's pending map.
        assertEquals(0, dock.items.size());
        assertTrue(unnamed.LauncherDatabase.getInstance(desktop).getFavorites().isEmpty());
        assertTrue(SaveLoad_Service.pendingModules.isEmpty());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dock lays its cells out along paths
    public void anIconPickedFromThePackForAFavouriteIsShownAndKept() throws Exception {
        android.graphics.drawable.Drawable mikeIcon = installIconPack("org.icons.pack");
        RuntimeEnvironment.getApplication().getSharedPreferences("iconPack", Context.MODE_PRIVATE)
                .edit().putString("iconPack_app", "org.icons.pack").commit();
        Speed_Activity desktop = placeWidget(bringUpDesktop(), "o_favorite");
        unnamed.FavoritesFragment dock = widget(desktop, unnamed.FavoritesFragment.class);
        assertNotNull(dock);
        TestHost.settle();
        TestHost.addFavourite(desktop, dock, "Alpha Maps");
        // The appfilter maps only Mike Music's activity, so Alpha Maps must not start with the
        // pack's icon.
        assertTrue(((unnamed.AppInfo) dock.items.get(0)).icon != mikeIcon);

        // the favourite's options: "icon" opens the pack's icons; the one tapped replaces the app's
        longPressCell(dock.recyclerView, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult options = shadowOf(desktop).getNextStartedActivityForResult();
        dialog optionsDialog = Robolectric.buildActivity(dialog.class, options.intent).setup().get();
        // The icon choice goes back to the desktop as the options result. The desktop then opens
        // the pack's icon chooser as a second activity for a result.
        optionsDialog.findViewById(R.id.choes_icon).performClick();
        shadowOf(desktop).receiveResult(options.intent, shadowOf(optionsDialog).getResultCode(), shadowOf(optionsDialog).getResultIntent());
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the pack's icons did not open", choose);
        com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack icons =
                Robolectric.buildActivity(com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack.class, choose.intent).setup().get();
        // The chooser fills its list in the background, so the test polls until an adapter is set.
        await(() -> icons.iconList.getAdapter() != null);
        icons.iconList.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        icons.iconList.layout(0, 0, 800, 800);
        assertEquals(2, icons.iconList.getChildCount()); // the app's own icon and mike_icon
        // Child 1 is mike_icon, after the app's own icon at 0.
        icons.iconList.getChildAt(1).performClick();
        assertTrue(icons.isFinishing());
        shadowOf(desktop).receiveResult(choose.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        TestHost.settle();

        assertTrue("the dock does not show the picked icon", ((unnamed.AppInfo) dock.items.get(0)).icon == mikeIcon);
        // The override is keyed by ComponentName.toString() of Alpha Maps' activity and holds the
        // drawable's name, so the choice survives beyond the current drawable.
        assertEquals("mike_icon", unnamed.IconPackRegistry.getInstance(desktop).getOverrides()
                .get(new ComponentName("org.alpha.maps", "org.alpha.maps.Main").toString()));
    }

    @Test
    public void aSecondTapInAutorunModeTakesTheAppOffTheStartList() throws Exception {
        buyPro();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putString("autorun_app_new1", "org.alpha.maps:org.alpha.maps.Main:null:0,org.mike.music:org.mike.music.Main:null:8").commit();
        applications_menu menu = openMenu();
        menu.autorun(menu.findViewById(R.id.fab_menu));
        layout(menu);
        tap(menu, "Alpha Maps");
        // Tapping an app already on the start list opens no delay dialog.
        assertEquals(null, shadowOf(menu).getNextStartedActivityForResult());
        // Only Alpha Maps' entry is removed; Mike Music's entry is kept unchanged, delay 8
        // included.
        assertEquals("org.mike.music:org.mike.music.Main:null:8", RuntimeEnvironment.getApplication()
                .getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getString("autorun_app_new1", null));
        // The menu's selection set holds "package:class" keys, and the removed app's key must be
        // gone from it.
        assertFalse(menu.selectedPackages.contains("org.alpha.maps:org.alpha.maps.Main"));
    }
}
