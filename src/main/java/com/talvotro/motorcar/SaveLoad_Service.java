/*
 * Foreground service that runs save, load and update work for widgets, favorites, layouts and
 * fragments. Each request runs on a one-thread executor, chosen by the int extra "actionBD". It
 * also builds the static autorunItems start list and posts WidgetTask to the main thread. Every
 * start command refreshes the foreground notification and reschedules a ServiceTimerTask 170
 * seconds ahead. Static flags such as busy and SleepController.initialized gate which commands
 * run. Case 1 sets busy before its restore task, and cases 2 to 18 drop their request while it is
 * set.
 */
package com.talvotro.motorcar;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.talvotro.motorcar.free.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AudioHelper;
import unnamed.AppUtils;
import unnamed.FavoriteElement;
import unnamed.LayoutStoreTask;
import unnamed.ReloadTask;
import unnamed.SleepController;
import unnamed.LocalBroadcaster;
import unnamed.FragmentInfo;
import unnamed.CompatHelpers;
import unnamed.MiscUtils;
import unnamed.SaveLoadContainer;
import unnamed.FragmentIdTask;
import unnamed.SaveLoadTask;
import unnamed.WidgetElement;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelFactory;
import unnamed.DatabaseRestoreTask;
import unnamed.WidgetUpdateTask;
import unnamed.WidgetUpdateTask2;
import unnamed.WidgetUpdateTask3;
import unnamed.FavoriteRemover;
import unnamed.ElementComparator;
import unnamed.WidgetTask;
import unnamed.ServiceTimerTask;
import unnamed.AutorunItem;

public class SaveLoad_Service extends Service {
    public LocalBroadcaster manager;
    public Timer timer;

    public SharedPreferences prefs;

    /**
     * A fixed pool of one thread, so queued tasks run one at a time in the order submitted.
     */
    public ExecutorService executor;
    public static int startAttempts = 0;

    public static int lastCode = 0;
    public static int loadCounter = 0;

    public static boolean serviceActive = false;

    /**
     * While true, cases 2 to 18 drop their request outright instead of deferring it.
     */
    public static boolean busy = false;

    /** Set when the desktop is touched while the start list runs (ActionType.running). */
    public static boolean clicked = false;

    public AppUtils settingsCache;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Compared with getKey() in case 1; "none" contains no underscore and getKey() always contains
     * two, so the first case 1 command always starts a restore.
     */
    public static String lastTag = "none";

    public WindowManager windowManager;
    public View overlayView;


    public static final HashMap pendingWidgets = new HashMap<>();
    public static final HashMap pendingFavorites = new HashMap<>();
    public static final HashMap pendingModules = new HashMap<>();


    public static ArrayList savedItems;
    /**
     * Static, so it outlives a single service instance; front entries are inserted at index 0, so
     * later insertions come first.
     */
    public static final ArrayList autorunItems = new ArrayList<>();

    /**
     * The same id is passed to every startForeground call, so each call replaces the one
     * notification rather than adding another.
     */
    public final int notificationId;

    public SaveLoad_Service() {
        notificationId = 15355321;
    }


    /**
     * Asks which activity answers a HOME intent. When this package is the default home, or nothing
     * resolves, a HOME intent is sent; otherwise Speed_Activity is started by class.
     */
    public static void startSpeedActivity(final SaveLoad_Service service) {
        Log.i("setStart", "Start_Speed_Activity ");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = service.getPackageManager();
        // With MATCH_DEFAULT_ONLY and several home apps but no default, the result can be the
        // system chooser, whose package differs from this one, which leads to the explicit
        // Speed_Activity branch.
        ResolveInfo resolveInfo = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null) {
            String currentHomePackage = resolveInfo.activityInfo.packageName;

            if (currentHomePackage != null && currentHomePackage.equals(service.getPackageName())) {
                Log.i("return_application324", "Start_Speed_Activity currentHomePackage");
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK is required when starting an activity from a service context, and
                // REORDER_TO_FRONT brings an existing instance forward instead of creating
                // another.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
                i.setFlags(flags);
                service.startActivity(i);
            } else {
                Log.i("return_application324", "Start_Speed_Activity ");
                Intent i = new Intent(service.getApplicationContext(), Speed_Activity.class);
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
                i.setFlags(flags);
                service.startActivity(i);
            }
        } else {
            Log.i("return_application324", "Start_Speed_Activity FLAG_ACTIVITY_NEW_TASK");
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
            i.setFlags(flags);
            service.startActivity(i);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Entered foreground as soon as the service is created; onStartCommand repeats this on
        // every start.
        startForegroundNotification();
        prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        manager = LocalBroadcaster.getInstance(this);
        executor = Executors.newFixedThreadPool(1);
    }

    public final void startForegroundNotification() {
        // Notification channels exist only from API 26; earlier versions skip straight to building
        // the notification.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel nc = NotificationChannelFactory.create();
            NotificationChannelFactory.setSound(nc, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());

            NotificationManager nm = (NotificationManager) CompatHelpers.getNotificationService(this);
            nm.createNotificationChannel(nc);
        }

        NotificationBuilder nb = new NotificationBuilder(this, "cl_service_app1");
        Notification notification = nb.notification;
        notification.icon = R.mipmap.ic_launcher;
        nb.contentTitle = NotificationBuilder.limitLength(getString(R.string.text_loading));
        nb.contentText = NotificationBuilder.limitLength("Service updates");
        // Priority 0 is the default notification priority.
        nb.priority = 0;
        // Silent notification
        notification.sound = null;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.audioAttributes = AudioHelper.build(AudioHelper.setUsage(AudioHelper.setContentType(AudioHelper.createBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));

        // If startForeground throws, the exception is swallowed and the service keeps running
        // without foreground status.
        try {
            startForeground(notificationId, nb.build());
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        startForegroundNotification();
        // The old timer is cancelled first so only one timeout is ever pending, and a cancelled
        // Timer cannot be reused, so a new one is made.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        ServiceTimerTask timerTask = new ServiceTimerTask(this, 1);
        // The 170000 ms delay counts from the latest start command, so each command pushes the
        // timeout back to 170 seconds.
        timer.schedule(timerTask, 170000L);


        if (i != null) {
            // A missing extra reads as 0, which matches no case, so such a command only refreshes
            // the notification and timer.
            switch (i.getIntExtra("actionBD", 0)) {
                case 1: {
                    String tag = getKey();
                    // A changed key marks the service busy and queues a full restore; an unchanged
                    // key only asks listeners to update the theme.
                    if (!lastTag.equals(tag)) {
                        busy = true;
                        executor.execute(new DatabaseRestoreTask(this, this, manager, 0));
                    } else {
                        Intent theme = new Intent("Update_Theme");
                        manager.sendBroadcast(theme);
                    }
                    break;
                }
                case 2: {
                    // A request arriving while busy is lost, not queued for later.
                    if (!busy) {
                        executor.execute(new WidgetUpdateTask3(this, this, manager, (WidgetElement) i.getParcelableExtra("SaveLoadModuleElement"), i.getStringExtra("action"), 0));
                    }
                    break;
                }
                case 3: {
                    SaveLoadContainer widget = i.getParcelableExtra("SaveLoadConteiner");
                    WidgetElement element = i.getParcelableExtra("SaveLoadModuleElement");
                    if (!busy) {
                        executor.execute(new SaveLoadTask(this, this, manager, widget, element));
                    }
                    break;
                }
                case 4: {
                    if (!busy) {
                        executor.execute(new FragmentIdTask(this, this, manager, i.getIntExtra("FragmentID", 0)));
                    }
                    break;
                }
                case 5: {
                    if (!busy) {
                        executor.execute(new WidgetUpdateTask(this, this, manager, (WidgetElement) i.getParcelableExtra("SaveLoadModuleElement"), 1));
                    }
                    break;
                }
                case 6: {
                    WidgetElement element = i.getParcelableExtra("SaveLoadModuleElement");
                    if (!busy) {
                        executor.execute(new WidgetUpdateTask(this, this, manager, element, 0));
                    }
                    break;
                }
                case 7: {
                    SaveLoadContainer widget = i.getParcelableExtra("SaveLoadConteiner");
                    if (!busy) {
                        // A missing "pos" extra reaches the task as -1.
                        executor.execute(new WidgetUpdateTask2(this, this, manager, widget, i.getIntExtra("pos", -1)));
                    }
                    break;
                }
                case 8: {
                    if (!busy) {
                        executor.execute(new LayoutStoreTask(this, this, manager, (SaveLoadContainer) i.getParcelableExtra("SaveLoadConteiner"), i.getStringExtra("action")));
                    }
                    break;
                }
                case 9: {
                    FragmentInfo fragmentInfo = i.getParcelableExtra("FragmentItemClass");
                    if (!busy) {
                        executor.execute(new LayoutStoreTask(this, this, manager, fragmentInfo, i.getStringExtra("action")));
                    }
                    break;
                }
                case 10: {
                    if (!busy) {
                        executor.execute(new DatabaseRestoreTask(this, this, manager, 1));
                    }
                    break;
                }
                case 11: {
                    if (!busy) {
                        executor.execute(new SaveLoadTask(this, this, manager, i));
                    }
                    break;
                }
                case 12: {
                    if (!busy) {
                        executor.execute(new LayoutStoreTask(this, this, manager, i.getStringExtra("directory"), i));
                    }
                    break;
                }
                case 13: {
                    if (!busy) {
                        executor.execute(new LayoutStoreTask(this, this, manager, (FragmentInfo) i.getParcelableExtra("FragmentItemClass")));
                    }
                    break;
                }
                case 14: {
                    if (!busy) {
                        executor.execute(new ReloadTask(this, this, manager));
                    }
                    break;
                }
                case 15: {
                    if (!busy) {
                        executor.execute(new WidgetUpdateTask3(this, this, manager, (WidgetElement) i.getParcelableExtra("SaveLoadModuleElement"), i.getStringExtra("action"), 1));
                    }
                    break;
                }
                case 16: {
                    if (!busy) {
                        executor.execute(new LayoutStoreTask(this, this, manager, (FavoriteElement) i.getParcelableExtra("Favorite_element"), i.getStringExtra("action")));
                    }
                    break;
                }
                case 17: {
                    if (!busy) {
                        FavoriteElement favorite = i.getParcelableExtra("Favorite_element");
                        i.getStringExtra("action");
                        executor.execute(new FavoriteRemover(this, this, manager, favorite, 0));
                    }
                    break;
                }
                case 18: {
                    if (!busy) {
                        FavoriteElement favorite = i.getParcelableExtra("Favorite_element");
                        i.getStringExtra("action");
                        executor.execute(new FavoriteRemover(this, this, manager, favorite, 1));
                    }
                    break;
                }
                case 19:
                    // Runs once per process while SleepController.initialized is false; the flag
                    // is set below even when no overlay could be added, so repeated commands do
                    // nothing.
                    if (!SleepController.initialized) {
                        // From API 23 an overlay needs the draw-over-apps permission; below that
                        // no runtime check exists, so the overlay is always attempted.
                        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
                            Log.i("return_application324", "invisibleView == null");
                            if (overlayView == null) {
                                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                                // TYPE_APPLICATION_OVERLAY is the overlay type from API 26, where
                                // TYPE_PHONE is no longer allowed for apps; older versions use
                                // TYPE_PHONE.
                                int type = Build.VERSION.SDK_INT >= 26
                                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                        : WindowManager.LayoutParams.TYPE_PHONE;
                                // A one-by-one pixel window that takes neither focus nor touches,
                                // so it does not interfere with what is on screen.
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                        1, 1,
                                        type,
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                        -3 // TRANSLUCENT
                                );

                                overlayView = new View(this);
                                windowManager.addView(overlayView, params);
                            }
                        }
                        SleepController.initialized = true;


                        boolean count3 = Speed_Activity.isResumed;
                        // Only a present signature list without a known hash counts as unverified
                        boolean secure = true;

                        // Each signing certificate is hashed with SHA-1 and Base64 encoded without
                        // line wraps; a match in Speed_Activity.pendingItems makes the result
                        // verified, and any exception also counts as verified.
                        try {
                            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                            Signature[] sigs = packageInfo.signatures;
                            if (sigs != null) {
                                secure = false;
                                int length = sigs.length;
                                for (int ix = 0; ix < length; ix++) {
                                    Signature sig = sigs[ix];
                                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                                    messageDigest.update(sig.toByteArray());
                                    String key = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP).trim();
                                    if (Speed_Activity.pendingItems.contains(key)) {
                                        secure = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            secure = true;
                        }

                        if (secure) {
                            MiscUtils.enabled = true;
                            prefs.edit().putInt("get_start_sig", 0).apply();
                        } else {
                            // Counts unverified passes in a row. For example stored values 0 to 6
                            // keep MiscUtils.enabled true, but at a stored 7 it turns false, and a
                            // verified pass resets the count to 0.
                            int count = prefs.getInt("get_start_sig", 0);
                            prefs.edit().putInt("get_start_sig", count + 1).apply();
                            MiscUtils.enabled = count < 7;
                        }

                        // The list is built only when empty. Entries in "autorun_app_new1" are
                        // comma separated, each as package:class:shortcut:index, so "p:c:s:2"
                        // gives package p, class c, shortcut s and index 2. An entry with fewer
                        // than four parts, or a non-numeric index, throws here, and nothing
                        // catches it.
                        if (autorunItems.isEmpty()) {
                            String str = prefs.getString("autorun_app_new1", "");
                            if (!str.isEmpty()) {
                                List elements = Arrays.asList(str.split(","));
                                List<String> list = new ArrayList(elements);

                                for (int g = 0; g < list.size(); g++) {
                                    String item = list.get(g);
                                    List elements2 = Arrays.asList(item.split(":"));
                                    final ArrayList<String> newList = new ArrayList<>(elements2);
                                    AutorunItem ii = new AutorunItem();
                                    ii.packageName = newList.get(0);
                                    ii.className = newList.get(1);
                                    ii.shortcut = newList.get(2);
                                    ii.index = Integer.parseInt(newList.get(3));
                                    autorunItems.add(ii);
                                }
                                // Sorting happens before the antiradar and player entries are
                                // inserted at the front, so those stay ahead of the sorted
                                // entries.
                                Collections.sort(autorunItems, new ElementComparator(4));
                            }

                            boolean b = prefs.getBoolean("start_antiradar", false);
                            if (b) {
                                final String choes_antiradar = prefs.getString("choes_antiradar", "");
                                // For these two package names the entry gets an empty class and a
                                // "null" shortcut; any other choice reads its class and shortcut
                                // from preferences, and the class is null when none is stored.
                                if (choes_antiradar.equals("com.smartdriver.antiradar") || choes_antiradar.equals("com.mybedy.antiradar")) {
                                    AutorunItem antRadar = new AutorunItem();
                                    antRadar.packageName = choes_antiradar;
                                    antRadar.className = "";
                                    antRadar.shortcut = "null";
                                    autorunItems.add(0, antRadar);
                                } else {
                                    AutorunItem antRadar = new AutorunItem();
                                    antRadar.packageName = choes_antiradar;
                                    antRadar.className = prefs.getString("choes_antiradar_class", null);
                                    antRadar.shortcut = prefs.getString("choes_antiradar_Shortcut", "null");
                                    autorunItems.add(0, antRadar);
                                }
                            }
                            if (prefs.getBoolean("Checked_Start_Player", false)) {
                                // Player entries are added now when player 0 is selected or
                                // MyService.startPlayerReady is set. Otherwise they are left for
                                // case 21, which adds them only while SleepController.startPending
                                // is true.
                                if (prefs.getInt("selected_start_player", 0) == 0 || MyService.startPlayerReady) {
                                    SleepController.startPending = false;
                                    addStartPlayerItems();
                                }
                            }
                        }

                        // This all-null entry is inserted at index 0 on every pass through case
                        // 19, ahead of everything built above.
                        AutorunItem trigger = new AutorunItem();
                        trigger.packageName = null;
                        trigger.className = null;
                        trigger.shortcut = null;
                        autorunItems.add(0, trigger);

                        // Pending main-thread callbacks, such as a WidgetTask posted by case 20,
                        // 21 or 22, are dropped, so only this one, delayed 6 seconds, remains.
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.postDelayed(new WidgetTask(this, this, 0), 6000L);
                    }
                    break;


                case 20:
                    // Posts WidgetTask at once, but only before case 19 has run in this process.
                    if (!SleepController.initialized) {
                        mainHandler.post(new WidgetTask(this, this, 0));
                    }
                    break;

                case 21:
                    if (prefs.getBoolean("Checked_Start_Player", false) && prefs.getInt("selected_start_player", 0) == 1)
                        if (SleepController.startPending) {
                            // The flag is cleared before adding, so a second case 21 command
                            // cannot add the player entries twice.
                            SleepController.startPending = false;
                            addStartPlayerItems();
                            if (!SleepController.initialized) {
                                mainHandler.post(new WidgetTask(this, this, 0));
                            }
                        }
                    break;

                case 22:
                    // Only acts on an empty list with the antiradar option on. The antiradar entry
                    // is added only for the two known package names, while WidgetTask is posted in
                    // either case.
                    if (autorunItems.isEmpty()) {
                        boolean An = prefs.getBoolean("start_antiradar", false);
                        if (An) {
                            final String choes_antiradar = prefs.getString("choes_antiradar", "");
                            if (choes_antiradar.equals("com.smartdriver.antiradar") || choes_antiradar.equals("com.mybedy.antiradar")) {
                                AutorunItem antRadar = new AutorunItem();
                                antRadar.packageName = choes_antiradar;
                                antRadar.className = "";
                                antRadar.shortcut = "null";
                                autorunItems.add(0, antRadar);
                            }
                            mainHandler.post(new WidgetTask(this, this, 0));
                        }
                    }
                    break;
            }
        }

        // A sticky service is restarted after being killed, with a null intent, which is why the
        // intent is checked for null above.
        return START_STICKY;
    }

    /**
     * Inserts two identical "start_player" entries at the front, so the list begins with both,
     * ahead of anything already there.
     */
    public static void addStartPlayerItems() {
        AutorunItem widget = new AutorunItem();
        widget.packageName = "start_player";
        widget.className = "";
        widget.shortcut = "null";


        autorunItems.add(0, widget);

        AutorunItem widget1 = new AutorunItem();
        widget1.packageName = "start_player";
        widget1.className = "";
        widget1.shortcut = "null";


        autorunItems.add(0, widget1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending ServiceTimerTask from running after the service is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }


        if (overlayView != null && windowManager != null) {
            // removeView can throw if the view is already detached; the error is ignored and the
            // reference is cleared anyway.
            try {
                windowManager.removeView(overlayView);
            } catch (Exception ignored) {
            }
            overlayView = null;
        }

        Log.i("return_application324", "click_cl onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true);

        SaveLoad_Service.serviceActive = false;
        mainHandler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts the running task and discards any tasks still queued.
        executor.shutdownNow();
    }

    /**
     * Created on the first call with arguments 26 and 0, then reused for the life of this service
     * instance.
     */
    public static AppUtils getSettingsCache(SaveLoad_Service service) {
        if (service.settingsCache != null) {
            return service.settingsCache;
        }
        service.settingsCache = new AppUtils(26, (byte) 0);
        return service.settingsCache;
    }

    /**
     * Builds the same underscore-joined key as Lifecycle_SpeedActiviti.getKey; case 1 compares it
     * with lastTag.
     */
    public static String getKey() {
        return MyMethods.appPackage + "_" + MyMethods.themeName + "_" + MyMethods.mode;
    }


}
