/*
 * Drives a timed autorun sequence from a shared static queue and, separately, restores the chosen
 * music source. In mode 0 each run launches the head AutorunItem according to its package, class
 * and shortcut fields, removes it, and schedules the next run on service.mainHandler with a delay
 * taken from the index gap to the following item. Once a run finds the queue empty, it returns the
 * user to a saved app or Speed_Activity, clears the clicked and running flags, removes the overlay
 * window and leaves the foreground. Mode 1, which mode 0 also posts for a "start_player" entry,
 * copies player preferences into PlayerWidgetFragment's static fields and then starts a listener
 * service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * Runnable posted on the service handler. Mode 0 works through SaveLoad_Service.autorunItems one item
 * per run and reposts itself until the list is empty. Any other mode restores the saved player
 * source and starts its listener service.
 */
public final class WidgetTask implements Runnable {
    /**
     * Only a weak reference to the context is kept; once it is cleared, run does nothing, and in
     * mode 0 the sequence then stops without rescheduling or cleanup.
     */
    public final WeakReference contextRef;
    public final SaveLoad_Service service;
    public final int mode;

    /**
     * Both switch arms store the same fields, so mode only selects behaviour in run.
     */
    public WidgetTask(SaveLoad_Service service, Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.service = service;
                this.contextRef = new WeakReference<>(context);
                break;
            default:
                this.service = service;
                this.contextRef = new WeakReference<>(context);
                break;
        }
    }

    @Override
    public void run() {
        Intent MyIntent;
        int musicSrc;
        switch (mode) {
            case 0: {
                Context context = (Context) contextRef.get();
                if (context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                    if (!SaveLoad_Service.autorunItems.isEmpty()) {
                        Log.i("return_application324", "click_cl !start_list.isEmpty");
                        // Items are consumed from the head; the string "null" in shortcut marks a
                        // plain activity entry, and any other value names a launcher shortcut
                        // label.
                        AutorunItem item_start = (AutorunItem) SaveLoad_Service.autorunItems.get(0);
                        Log.i("return_application324", "click_cl !start_list.isEmpty classapp " + item_start.className + " |item_start.packageapp| " + item_start.packageName);
                        if (item_start.packageName != null && item_start.className != null && item_start.shortcut.equals("null")) {
                            // This app's own package goes through
                            // SaveLoad_Service.startSpeedActivity, skipped when
                            // MyMethods.activityVisible says it is already showing.
                            if (item_start.packageName.equals(service.getPackageName())) {
                                if (!MyMethods.activityVisible) {
                                    SaveLoad_Service.startSpeedActivity(service);
                                }
                            } else if (item_start.packageName.equals("com.smartdriver.antiradar")) {
                                MyIntent = new Intent(Intent.ACTION_MAIN);
                                MyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                MyIntent.setPackage("com.smartdriver.antiradar");
                                MyIntent.putExtra("type", 4);
                                MyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                MyIntent.setComponent(ComponentName
                                        .unflattenFromString("com.smartdriver.antiradar/app.ray.smartdriver" +
                                                ".quicklaunch.QuickLaunchActivity"));
                                if (MyIntent.resolveActivity(service.getPackageManager()) != null)
                                    try {
                                        service.startActivity(MyIntent);
                                    } catch (Exception e) {
                                        context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                                                .edit().putString("choes_antiradar", null).apply();
                                    }
                                else {
                                    context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                                            .edit().putString("choes_antiradar", null).apply();
                                }
                            } else if (item_start.packageName.equals("com.mybedy.antiradar")) {
                                try {
                                    String package_radar = sharedPreferences.getString
                                            ("Radar_Package", "com.mybedy.antiradar");
                                    MyIntent = new Intent(Intent.ACTION_MAIN);
                                    MyIntent.setComponent(new ComponentName(package_radar,
                                            "com.mybedy.antiradar.StartServiceActivity"));
                                    MyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.startActivity(MyIntent);
                                } catch (Exception e) {
                                    context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                                            .edit().putString("choes_antiradar", null).apply();
                                }
                            } else if (item_start.packageName.equals("start_player")) {
                                service.mainHandler.post(new WidgetTask(service, context, 1));
                            } else {
                                MyIntent = new Intent(Intent.ACTION_MAIN);
                                MyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                MyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                MyIntent.setComponent(new ComponentName(item_start.packageName, item_start.className));
                                try {
                                    service.startActivity(MyIntent);
                                } catch (Exception ignored) {
                                }
                            }
                        } else if (item_start.packageName != null && item_start.className != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                LauncherApps launcherApps = (LauncherApps)
                                        service.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (launcherApps != null) {
                                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                    ShortcutHelper.setQueryFlags(query);
                                    ShortcutHelper.setActivity(query, new ComponentName(
                                            item_start.packageName, item_start.className));
                                    try {
                                        List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query
                                                , Process.myUserHandle());
                                        if (shortcuts != null && !shortcuts.isEmpty()) {
                                            for (int i = 0; i < shortcuts.size(); i++) {
                                                if (Objects.equals(shortcuts.get(i).getShortLabel(),
                                                        item_start.shortcut)) {
                                                    ShortcutHelper.startShortcut(launcherApps
                                                            , shortcuts.get(i));
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The head is removed after its launch attempt, including a caught
                        // failure, so a failed launch does not stop the queue.
                        SaveLoad_Service.autorunItems.remove(0);
                        // Delays treat index as seconds. If the gap is above 10 after launching
                        // outside this app, a synthetic Speed_Activity entry at index+6 is pushed
                        // to the head and runs in 6 s; indices 0 and 15 then give a run after 6 s
                        // and the next 9 s later. A gap below 6, including a negative one, waits 6
                        // s, and any other gap waits exactly that long, for example 8 s.
                        if (!SaveLoad_Service.autorunItems.isEmpty()) {
                            AutorunItem item_start2 = (AutorunItem) SaveLoad_Service.autorunItems.get(0);
                            if ((item_start2.index - item_start.index) > 10
                                    && item_start.packageName != null && !item_start.packageName.equals(service.getPackageName())) {
                                AutorunItem startItem = new AutorunItem();
                                startItem.index = item_start.index + 6;
                                startItem.packageName = service.getPackageName();
                                startItem.className = service.getPackageName() + ".Speed_Activity";
                                startItem.shortcut = "null";
                                SaveLoad_Service.autorunItems.add(0, startItem);
                                service.mainHandler.postDelayed(new WidgetTask(service, context, 0), 6 * 1000);
                            } else if ((item_start2.index - item_start.index) < 6) {
                                service.mainHandler.postDelayed(new WidgetTask(service, context, 0), 6 * 1000);
                            } else {
                                service.mainHandler.postDelayed(new WidgetTask(service, context, 0),
                                        (long) (item_start2.index - item_start.index) * 1000);
                            }
                        } else {
                            // After the last item one more run follows in 8 s; it finds the queue
                            // empty and performs the return and cleanup below.
                            service.mainHandler.postDelayed(new WidgetTask(service, context, 0), 8 * 1000);
                        }
                    } else {
                        Log.i("return_application324", "base else ");
                        // A saved return target is used only when "old_app" is true; both its
                        // package and class must be stored, and a failed start is ignored.
                        if (sharedPreferences.getString("return_application_package", null)
                                != null && sharedPreferences.getBoolean("old_app", false)) {
                            Log.i("return_application324", "return_application_package ");
                            MyIntent = new Intent(Intent.ACTION_MAIN);
                            MyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            MyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            String sPackage = sharedPreferences.getString
                                    ("return_application_package", null);
                            String sClass = sharedPreferences.getString
                                    ("return_application_class", null);
                            if (sPackage != null && sClass != null) {
                                MyIntent.setComponent(new ComponentName(sPackage, sClass));
                                try {
                                    service.startActivity(MyIntent);
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            Log.i("return_application324", "return_cl "
                                    + (sharedPreferences.getBoolean("return_cl", true)) +
                                    " |activityVisible| " + (MyMethods.activityVisible) +
                                    " |click_cl| " + (SaveLoad_Service.clicked) +
                                    " |prew_view| " + (sharedPreferences.getBoolean("prew_view", true)));
                            // Otherwise Speed_Activity is brought back when "return_cl" (default
                            // true) holds, it is not already visible, and SaveLoad_Service.clicked
                            // is not set.
                            if (sharedPreferences.getBoolean("return_cl", true)
                                    && !MyMethods.activityVisible && !SaveLoad_Service.clicked) {
                                Log.i("return_application324", "return_cl ");
                                SaveLoad_Service.startSpeedActivity(service);
                            }
                        }
                        // These resets happen only when a run finds the queue empty, which ends
                        // the chain because nothing is posted again.
                        SaveLoad_Service.clicked = false;
                        ActionType.running = false;
                        // Removal errors are ignored and the field is nulled, so a later run does
                        // not try to remove the same overlay again.
                        if (service.overlayView != null && service.windowManager != null) {
                            try {
                                service.windowManager.removeView(service.overlayView);
                            } catch (Exception ignored) {
                            }
                            service.overlayView = null;
                        }
                        // Passing true also removes the service's foreground notification.
                        service.stopForeground(true);
                    }
                }
            } break;
            default: {
                Context context = (Context) contextRef.get();
                if (context != null) {
                    // The player settings are published through PlayerWidgetFragment's static
                    // fields, so they reflect "Choes_player" as of this run.
                    SharedPreferences sharedPreferences_music = service.getSharedPreferences
                            ("Choes_player", Context.MODE_PRIVATE);
                    PlayerWidgetFragment.activeService = sharedPreferences_music.getString
                            ("active_Service", null);

                    // If this app lacks notification-listener access, the saved choice is
                    // overridden with "NotificationListener14".
                    if (!NotificationManagerCompat.getEnabledListenerPackages(context).contains(service.getPackageName())) {
                        PlayerWidgetFragment.activeService = "NotificationListener14";
                    }
                    PlayerWidgetFragment.controlActive = sharedPreferences_music.getBoolean
                            ("control_active", true);
                    PlayerWidgetFragment.playApp = sharedPreferences_music.getString(
                            "Play_app", "");
                    PlayerWidgetFragment.playClass = sharedPreferences_music.getString
                            ("Play_class", "");

                    // Each known service name maps to one listener service class. An unknown name
                    // maps to -1 and a null name skips the switch; in both cases no service is
                    // started, and the null case can only occur when listener access is granted
                    // and "active_Service" was never saved.
                    if (PlayerWidgetFragment.activeService != null) {
                        switch (PlayerWidgetFragment.activeService) {
                            case "NotificationListener":
                                musicSrc = 1;
                                break;
                            case "NotificationListener14":
                                musicSrc = 0;
                                break;
                            case "acloud_stub_localmusic":
                                musicSrc = 2;
                                break;
                            default:
                                musicSrc = -1;
                                break;
                        }


                        // Each listener is started with the int extra "run" set to 5.
                        switch (musicSrc) {
                            case 0: {
                                MyIntent = new Intent(context, NotificationListener14.class);
                                MyIntent.putExtra("run", 5);
                                service.startService(MyIntent);
                            }
                            break;
                            case 1: {
                                MyIntent = new Intent(context, NotificationListener.class);
                                MyIntent.putExtra("run", 5);
                                service.startService(MyIntent);
                            }
                            break;
                            case 2: {
                                MyIntent = new Intent(context, acloud_stub_localmusic.class);
                                MyIntent.putExtra("run", 5);
                                service.startService(MyIntent);
                            }
                            break;
                        }
                    }
                }
            } break;
        }
    }
}
