/*
 * Service that watches package install, removal and change broadcasts and starts app-list loading
 * on a background thread. onCreate registers packageReceiver, and onDestroy unregisters it and
 * clears the handler. onStartCommand reads the "run" extra to decide how to load. Each load
 * request goes through loadApplications, which marks loading, replaces the cached app list and
 * starts an AppListLoader thread.
 */
package com.talvotro.motorcar;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.IconPackLoader;
import unnamed.LayoutRunnable;
import unnamed.AppListLoader;
import unnamed.BroadcastRegistrar;
import unnamed.DispatchingReceiver;

public class Load_App_Service extends Service {

    public Load_App_Service() {
    }

    public final DispatchingReceiver packageReceiver = new DispatchingReceiver(10, this);
    public HashMap applicationsMap;

    public BroadcastRegistrar manager;

    public final Handler handler = new Handler();

    static public final int LOADING_FLAG_NONE = 0;

    public boolean loading = false;
    public boolean resetting = false;

    @Override
    public IBinder onBind(Intent i) {
        // Binding is not supported; clients that bind get no interface.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        manager = BroadcastRegistrar.getInstance(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        packageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would
        // not match them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public int onStartCommand(Intent i, int f, int id) {
        if (i != null) {
            String r = i.getStringExtra("run");
            if (r != null) {
                switch (r) {
                    case "Sistem":
                        // "Sistem" and "Load" differ only in the systemMode value set before
                        // loading; "Reset" leaves the previous value.
                        systemMode = true;
                        loadApplications();
                        break;

                    case "Load":
                        systemMode = false;
                        loadApplications();
                        break;
                    case "Reset":
                        IconPackLoader.DEFAULT_INSTANCE.ensureLoaded(this, getPackageManager());
                        manager.sendBroadcast(new Intent("com.talvotro.BROADCAST_RESET_ICON"));
                        loadApplications();
                        break;
                }
            }
        }
        // If the process is killed, the service is not restarted until it is started again
        // explicitly.
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
        // A null token removes every pending callback and message posted to handler.
        handler.removeCallbacksAndMessages(null);
    }


    public final AppListLoader resetRunnable = new AppListLoader(this, 1);

    public final LayoutRunnable layoutRunnable = new LayoutRunnable(4, this);


    public final void loadApplications() {
        loading = true;
        // The cached list is replaced, not cleared, before the loader thread starts.
        applications_menu.cachedApps = new ArrayList<>();
        new Thread(new AppListLoader(this, 0)).start();
    }

    public boolean systemMode = false;

}
