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
import android.content.pm.ActivityInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.VisibleAppsDbHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class AppsMenuTest {
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void installApps() {
        applications_menu.cachedApps = new ArrayList<>();
        VisibleAppsDbHelper.instance = null;
        unnamed.IconPackLoader.DEFAULT_INSTANCE.iconPackPackage = null;
        unnamed.IconPackLoader.DEFAULT_INSTANCE.iconOverrides = null;
        unnamed.IconPackLoader.DEFAULT_INSTANCE.loaded = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("setting_help_apps", false).commit();
        install("org.zulu.radio", "Zulu Radio");
        install("org.alpha.maps", "Alpha Maps");
        install("org.mike.music", "Mike Music");
    }

    private static void install(String pkg, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        shadowOf(pm).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
    }

    /** Starts the services the program asked for, one instance a service, as the host would. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue;
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, next).create();
                services.put(cls, controller);
            } else {
                controller.withIntent(next);
            }
            controller.startCommand(0, 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The loader and the filter work on their own threads: let them and the main looper run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private applications_menu openMenu() throws Exception {
        ActivityController<applications_menu> controller = Robolectric.buildActivity(applications_menu.class).setup();
        applications_menu menu = controller.get();
        runStartedServices();
        await(() -> menu.gridAdapter.getItemCount() > 0);
        layout(menu);
        return menu;
    }

    private static void layout(applications_menu menu) {
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static List<String> labels(applications_menu menu) {
        RecyclerView grid = menu.findViewById(R.id.recycler_view_application);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.button_application)).getText().toString());
        }
        return shown;
    }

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

    @Test
    public void menuListsInstalledAppsSortedAndLaunchesTheTappedOne() throws Exception {
        applications_menu menu = openMenu();
        assertEquals(List.of("Alpha Maps", "Mike Music", "Zulu Radio"), labels(menu));

        tap(menu, "Mike Music");
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("org.mike.music", "org.mike.music.Main"), started.getComponent());
    }

    @Test
    public void aHiddenAppStaysOutOfTheMenuAfterARestart() throws Exception {
        applications_menu menu = openMenu();
        View fab = menu.findViewById(R.id.fab_menu);
        menu.Visible(fab);
        await(() -> menu.gridAdapter.getItemCount() == 3 && menu.appsHidden);
        layout(menu);
        tap(menu, "Mike Music");
        menu.Visible(fab);
        await(() -> menu.gridAdapter.getItemCount() == 2);
        layout(menu);
        assertEquals(List.of("Alpha Maps", "Zulu Radio"), labels(menu));

        // a restart: a new process has no cached list, no open database and no running service
        applications_menu.cachedApps = new ArrayList<>();
        VisibleAppsDbHelper.instance = null;
        services.clear();
        applications_menu again = openMenu();
        assertEquals(List.of("Alpha Maps", "Zulu Radio"), labels(again));
    }

    @Test
    public void autorunInTheFreeBuildAnswersWithTheProDialog() throws Exception {
        applications_menu menu = openMenu();
        menu.autorun(menu.findViewById(R.id.fab_menu));
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.dialog_pro_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(1, menu.menuMode);
    }

    /** An installed icon pack whose appfilter.xml maps Mike Music's activity to its drawable "mike_icon". */
    private static android.graphics.drawable.Drawable installIconPack(String pack) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        String appfilter = "<resources><item component=\"ComponentInfo{org.mike.music/org.mike.music.Main}\" drawable=\"mike_icon\"/></resources>";
        android.graphics.drawable.Drawable mikeIcon = new android.graphics.drawable.ColorDrawable(0xFF00FF00);
        android.content.res.Resources base = RuntimeEnvironment.getApplication().getResources();
        org.robolectric.shadows.ShadowPackageManager.resources.put(pack,
                new android.content.res.Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        if ("appfilter".equals(name) && "xml".equals(type)) return 0x7f140001;
                        if ("mike_icon".equals(name) && "drawable".equals(type)) return 0x7f080001;
                        return 0;
                    }

                    @Override
                    public android.content.res.XmlResourceParser getXml(int id) {
                        try {
                            org.xmlpull.v1.XmlPullParser parser = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
                            parser.setInput(new java.io.StringReader(appfilter));
                            return (android.content.res.XmlResourceParser) java.lang.reflect.Proxy.newProxyInstance(
                                    getClass().getClassLoader(), new Class<?>[]{android.content.res.XmlResourceParser.class},
                                    (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public android.graphics.drawable.Drawable getDrawable(int id) {
                        return id == 0x7f080001 ? mikeIcon : null;
                    }
                });
        return mikeIcon;
    }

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
            assertEquals(label, "Mike Music".equals(label), shown == mikeIcon);
        }
        assertEquals(3, grid.getChildCount());
    }
}
