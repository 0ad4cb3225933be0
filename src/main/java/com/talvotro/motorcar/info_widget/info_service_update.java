/*
 * Listens to the system notification stream and relays each event for notifications from other
 * apps as a local broadcast with action "info_widget", an "action" extra of "posted", "removed" or
 * "update", the source package and the Notification itself. When the listener binds, every
 * notification already showing is resent as "update", and onStartCommand can ask for the same
 * resend limited to a list of packages. listenerConnected carries the binding state from the
 * connect and disconnect callbacks to onStartCommand. onStartCommand switches the component off
 * and on when the listener is not bound or active notifications cannot be read. dispatcher is set
 * in onCreate and used by each relay.
 */
package com.talvotro.motorcar.info_widget;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;

import unnamed.ColorPrefsHelper;
import unnamed.LocalBroadcaster;

public class info_service_update extends NotificationListenerService {

    /**
     * Set true only in onListenerConnected and false on disconnect or destroy; onStartCommand
     * reads it to choose between the re-enable path and the resend path.
     */
    public boolean listenerConnected = false;
    public LocalBroadcaster dispatcher;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.dispatcher = LocalBroadcaster.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        listenerConnected = false;
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
        Log.i("info_service_update","onListenerConnected ");

        // getActiveNotifications can throw while the listener lacks access; any exception leaves
        // the array null, and then nothing is sent.
        StatusBarNotification[] StatusBarObjects = null;
        try {
            StatusBarObjects = getActiveNotifications();
        } catch (Exception ignored) { }

        // An empty result also sends nothing; otherwise one "update" broadcast goes out per active
        // notification, with no package filter applied here.
        if (StatusBarObjects != null && StatusBarObjects.length != 0) {
            for (StatusBarNotification sbn : StatusBarObjects) {
                Intent i2 = ColorPrefsHelper.intentWithExtra("info_widget", "action", "update");
                i2.putExtra("PackageName", sbn.getPackageName());
                i2.putExtra("StatusBarNotification", sbn.getNotification());
                this.dispatcher.sendBroadcast(i2);
            }
        }
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.i("info_service_update","onListenerDisconnected ");
        listenerConnected = false;
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification n) {
        String PackageName = n.getPackageName();
        // Notifications posted by this app are dropped, so its own notifications never reach the
        // widget from this path.
        if (!PackageName.equals(getPackageName())) {
            Notification notification = n.getNotification();
            // dispatcher is null until onCreate runs; a null Notification or dispatcher drops the
            // event without a broadcast.
            if (notification != null && this.dispatcher != null) {
                Intent i2 = new Intent("info_widget");
                i2.putExtra("action", "posted");
                i2.putExtra("PackageName", PackageName);
                i2.putExtra("StatusBarNotification", notification);
                this.dispatcher.sendBroadcast(i2);
            }
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification n) {
        String PackageName = n.getPackageName();
        if (!PackageName.equals(getPackageName())) {
            Notification notification = n.getNotification();
            if (notification != null && this.dispatcher != null) {
                Intent i2 = new Intent("info_widget");
                // Same payload as the posted path, differing only in the action extra, so
                // receivers branch on that value.
                i2.putExtra("action", "removed");
                i2.putExtra("PackageName", PackageName);
                i2.putExtra("StatusBarNotification", notification);
                this.dispatcher.sendBroadcast(i2);
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not bound: the component is switched disabled, then enabled. The order matters because
        // only the last call's state remains, and DONT_KILL_APP keeps the running process alive
        // across both calls.
        if (!this.listenerConnected) {
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this, info_service_update.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(this, info_service_update.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            ArrayList<String> packageNames = extras.getStringArrayList("package_name");

            StatusBarNotification[] StatusBarObjects = null;
            try {
                StatusBarObjects = getActiveNotifications();
            } catch (Exception ignored) { }

            if (StatusBarObjects != null) {
                // A missing list or no active notifications sends nothing and skips the toggle;
                // only a failed read triggers the toggle below.
                if (StatusBarObjects.length != 0 && packageNames != null) {
                    for (StatusBarNotification sbn : StatusBarObjects) {
                        if (packageNames.contains(sbn.getPackageName())) {
                            Intent i2 = ColorPrefsHelper.intentWithExtra("info_widget", "action", "update");
                            i2.putExtra("PackageName", sbn.getPackageName());
                            i2.putExtra("StatusBarNotification", sbn.getNotification());
                            this.dispatcher.sendBroadcast(i2);
                        }
                    }
                }
            } else {
                // Active notifications could not be read even though listenerConnected is true, so
                // the same disable-then-enable toggle is applied.
                PackageManager pm = getPackageManager();
                pm.setComponentEnabledSetting(new ComponentName(this, info_service_update.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(this, info_service_update.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }

        // Not sticky: after killing the service the system does not restart it unless a new start
        // request arrives.
        return START_NOT_STICKY;
    }
}
