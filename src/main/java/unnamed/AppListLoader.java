/*
 * Builds the launcher's app list on a worker thread when kind is 0, and otherwise just calls the
 * service's loadApplications. The scan first reads every row of the visibility table into a map
 * keyed by package plus class. It then asks the package manager for activities answering
 * ACTION_MAIN and turns each into an AppInfo with label, icon and install times. Activities found
 * in the map are flagged not visible and their record is marked present, and the launcher's own
 * package is left out. The list is sorted by the stored preference and posted, with the map, to
 * BackgroundTask2 through the service handler.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvotro.motorcar.Load_App_Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AppListLoader implements Runnable
{
    /**
     * Selects the branch in run: 0 performs the full scan below, and any other value delegates to
     * the service.
     */
    public final int kind;

    public final Load_App_Service service;

    public AppListLoader(Load_App_Service service, int i) {
        kind=i;
        this.service=service;
    }

    @Override
    public final void run()
    {

        switch (kind) {
            case 0:
                PackageManager manager = service.getPackageManager();
                ArrayList<AppInfo> apps = new ArrayList<>();

                // Records of the visibility table, keyed by package name + class name
                SQLiteOpenHelper helper = VisibleAppsDbHelper.getInstance(service);
                // Keys join package and class with no separator, so package com.a with class Main
                // is stored under com.aMain; the lookups below build the key the same way.
                HashMap<String, HiddenAppRecord> visiblePackages = new HashMap<>();
                SQLiteDatabase database = helper.getReadableDatabase();
                Cursor cursor = database.query("VISIBLE_TABLE_NAME", null, null, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            HiddenAppRecord entry = new HiddenAppRecord();
                            // Starts false and is set true only when an installed activity
                            // matches, so after the loop a record still false matched nothing in
                            // this scan.
                            entry.present = false;
                            entry.packageName = cursor.getString(cursor.getColumnIndex("VISIBLE_PACKAGE"));
                            entry.className = cursor.getString(cursor.getColumnIndex("VISIBLE_CLASS"));
                            visiblePackages.put(entry.packageName + entry.className, entry);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failure partway through the read keeps the rows already put in the map;
                    // the finally block still closes the cursor and the database.
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    database.close();
                }
                // An empty table becomes null, which the visibility check below tests for and
                // which is what BackgroundTask2 receives.
                if (visiblePackages.size() == 0) {
                    visiblePackages = null;
                }
                final SharedPreferences widgetPref = service.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                // In systemMode the launcher category is not required, so every activity answering
                // ACTION_MAIN is listed, not just those with a launcher entry.
                if (!service.systemMode) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                final List<ResolveInfo> apps_lovad = manager.queryIntentActivities(intent, 0);

                for (int i = 0; i < apps_lovad.size(); i++) {
                    ResolveInfo ri = apps_lovad.get(i);
                    ActivityInfo activityInfo = ri.activityInfo;
                    String pkgName = activityInfo.applicationInfo.packageName;


                    PackageInfo pi = null;
                    try {
                        // An unknown package leaves pi null, and the AppInfo then keeps its
                        // default install and update times.
                        pi = manager.getPackageInfo(activityInfo.packageName,
                                0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }


                    AppInfo app = new AppInfo();
                    app.label = ri.loadLabel(manager);
                    app.className = ri.activityInfo.name;
                    app.setComponentName(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));

                    app.icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(service, ri, manager);
                    app.packageName = pkgName;
                    if (pi != null) {
                        app.firstInstallTime = pi.firstInstallTime;
                        app.lastUpdateTime = pi.lastUpdateTime;
                    }
                    if (visiblePackages != null && !visiblePackages.isEmpty()) {
                        if (visiblePackages.containsKey(app.packageName + app.className)) {
                            HiddenAppRecord record = visiblePackages.get(app.packageName + app.className);
                            if (record != null) {
                                record.present = true;
                                app.visible = false;
                            }
                        }
                    }
                    // The skip comes after the visibility check, so a table row for this
                    // launcher's own activity is still marked present although the app is never
                    // added.
                    if (pkgName.equals(service.getPackageName())) {
                        continue;
                    }

                    apps.add(app);
                }

                // An unset preference reads as 0; values 0, 1 and 2 pick comparator modes 7, 8 and
                // 9, and any other value keeps the package manager's order.
                int layout_sort_app = widgetPref.getInt("layout_sort_app", 0);
                if (layout_sort_app == 0) {
                    Collections.sort(apps, new AppComparator(7));
                }
                if (layout_sort_app == 1) {
                    Collections.sort(apps, new AppComparator(8));
                }
                if (layout_sort_app == 2) {
                    Collections.sort(apps, new AppComparator(9));
                }
                // Hands the list and the map to the handler's thread, so the result is consumed
                // there rather than on this worker.
                service.handler.post(new BackgroundTask2(service, apps, visiblePackages, 10));
                break;
            default:
                service.loadApplications();
                break;
        }

    }

}
