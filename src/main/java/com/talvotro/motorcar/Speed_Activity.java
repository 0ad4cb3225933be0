/*
 * Drives the main screen: onCreate builds the layout, picks the theme package and checks that it
 * is compatible, and sets up the drawer, the window flags and the fragment switcher. onStart and
 * onResume then apply preferences, walk a queue of setup steps held in pendingRequests, and either
 * show the next step on the desktop panel or post showContentRunnable. Steps are passed to
 * AppSettingsHelper.updatePermissionList with -1 while unmet and 0 once met; system permission
 * answers, handlePermissions and handleGrantedPermissions report into that same queue. Module and
 * wallpaper data are read straight from SaveLoad_Service's static collections, and the service is
 * asked through intents carrying an actionBD code to load, update or repair them. Every delayed
 * task goes through one main-thread handler that onPause empties, and widgetPrefs must be loaded
 * in onCreate before anything reads it.
 */
package com.talvotro.motorcar;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talvotro.motorcar.SupportClass.desktop_panel;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.talvotro.motorcar.settings.Setting_Radar;
import com.talvotro.motorcar.weather_widget.Weather_Service;
import com.talvotro.screensaver.Clock_Activity;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.ActivityHolder;
import unnamed.SpeedActivityTask;
import unnamed.DrawerStateListener;
import unnamed.OdometerSource;
import unnamed.SpeedActivityReceiver;
import unnamed.ViewCapture;
import unnamed.DismissListener;
import unnamed.PlayerWidgetFragment;
import unnamed.ThemeInflater;
import unnamed.MultiHolder;
import unnamed.RemovePanelFragment;
import unnamed.ThemeLayoutInflater;
import unnamed.ClickHandler;
import unnamed.CustomViewInflater;
import unnamed.SaveLoadFragment;
import unnamed.ViewInsetsHelper;
import unnamed.InsetsListener;
import unnamed.ThemePanelFragment;
import unnamed.BaseFragment;
import unnamed.SpeedPagerFragment;
import unnamed.ResourceCallback;
import unnamed.MessageBuilder;
import unnamed.ActionType;
import unnamed.WidgetHost;
import unnamed.WindowAttributesHelper;
import unnamed.LocaleListHelper;
import unnamed.LocalBroadcaster;
import unnamed.InsetsControllerApi20;
import unnamed.FragmentInfo;
import unnamed.AlertDialogParams;
import unnamed.MiscUtils;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.SaveLoadContainer;
import unnamed.ViewCompatCache;
import unnamed.InsetsControllerApi30;
import unnamed.WidgetElement;
import unnamed.AlertDialogBuilder;
import unnamed.InsetsControllerApi35;
import unnamed.ColorResolver;
import unnamed.AlertDialog2;
import unnamed.DelayedTask2;
import unnamed.NotificationChannelFactory;
import unnamed.InsetsControllerCompat;
import unnamed.CoroutineRunner;
import unnamed.SlideMenuFragment;
import unnamed.AppComparator;
import unnamed.SpeedActivityRunner;
import unnamed.AppSettingsHelper;
import unnamed.PreviewFragment;
import unnamed.SpeedActionCallback;
import unnamed.DialogClickListener3;
import unnamed.FragmentManager;

/**
 * Main screen. It hosts the desktop panel, four edge setting panels and a slide drawer. It runs
 * the permission/welcome queue held in pendingRequests and caches a theme context, resources and
 * inflater keyed by MyMethods.appPackage.
 */
public class Speed_Activity extends ResourceCallback {
    /**
     * All delayed work of the activity is posted to this main-thread handler, so onPause can
     * cancel it in one call with removeCallbacksAndMessages(null). A runnable still waiting when
     * the activity pauses is dropped, and it runs again only if some later code, such as onResume,
     * posts it anew.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Local broadcaster used by the lifecycle methods. closeReceiver stays registered from
     * onCreate to onDestroy, and themeUpdateReceiver only from onStart to onStop. onActivityResult
     * also uses it to forward widget configuration results.
     */
    public LocalBroadcaster broadcastManager;

    public FragmentManager fragmentManager;
    /**
     * Lifecycle observer, added in onCreate, that performs every fragment replace, remove and
     * preview add done here. It is built from fragmentManager, so both must exist before any panel
     * action that touches a fragment runs.
     */
    public Lifecycle_SpeedActiviti fragmentSwitcher;

    public boolean isStarted = false;

    public DrawerLayout drawerLayout;

    public SpeedBaseLayout baseLayout;
    /**
     * The tag of each panel records the tag of the fragment it currently shows, with "none"
     * meaning empty. refreshDesktop and applyPanelActions compare and reset these tags to decide
     * whether a replace or a remove is needed.
     */
    public desktop_panel desktopPanel;

    public FrameLayout rightPanel;
    public FrameLayout bottomPanel;
    public FrameLayout topPanel;
    public FrameLayout leftPanel;
    public BlurView blurView;
    public AppCompatImageButton slideButton;

    // Кэш для темы и ресурсов
    public String cachedContextTheme = "none";  // Текущая тема контекста
    /**
     * All three caches start with the key "none", so the first call of each getter builds its
     * object. A null cached object also forces a rebuild, which lets a failed package lookup be
     * tried again on the next call.
     */
    public Context themeContext;                // Кэшированный контекст

    public String cachedResourcesTheme = "none"; // Текущая тема ресурсов
    public Resources themeResources;             // Кэшированные ресурсы

    public String cachedInflaterTheme = "none";  // Текущая тема инфлейтера
    public LayoutInflater themeInflater;           // Кэшированный инфлейтер

    /**
     * Preferences file "widget_pref", loaded at the very start of onCreate. The theme,
     * subscription, drawer, window and permission steps all read it, so methods that use it must
     * not run before onCreate has set it.
     */
    public SharedPreferences widgetPrefs;
    /**
     * Queue of setup steps that are still waiting. Each key is passed to
     * AppSettingsHelper.updatePermissionList with -1 when its check fails and 0 when it passes,
     * and refreshDesktop reads entries back as BaseFragment. While the queue is not empty, the
     * desktop panel shows a step instead of the theme layout.
     */
    public final ArrayList pendingRequests = new ArrayList<>();

    /**
     * Built from the external theme's resources, and only when getThemeInflater rebuilds its
     * inflater for a theme other than the built-in one. A call to getThemeResources alone does not
     * refresh it.
     */
    public MultiHolder resourceHelper;

    public String selectedTag;

    /**
     * Holds the Live_Walpaper preference as it was in onCreate, when the matching theme was set.
     * onStart compares it with the current preference and recreates the activity when the two
     * differ, because setTheme only takes effect before setContentView.
     */
    public boolean liveWallpaperMode = false;
    /**
     * The is_premium value seen last. onStart compares it with MiscUtils.pending so that the
     * backup and restore steps run once for each change of premium state, not on every start.
     */
    public boolean premiumCached = false;

    public static final HashSet pendingItems = new HashSet<>();
    /**
     * True between onResume and onPause. refreshDesktop does nothing while it is false, so
     * onResume sets it before any of its own calls to refreshDesktop.
     */
    public static boolean isResumed = false;

    /**
     * Set by stopServices (the Exit of the settings screen): the next time SpeedActivitiStart
     * resumes it ends the program instead of opening the desktop.
     */
    public static boolean exitRequested = false;

    /**
     * Both receivers are SpeedActivityReceiver instances told apart by their second argument. One
     * listens for "closeSpeedActivity" for the whole life of the activity; the other listens for
     * "Update_Theme" only while the activity is started.
     */
    public final SpeedActivityReceiver closeReceiver = new SpeedActivityReceiver(this, 0);
    public final SpeedActivityReceiver themeUpdateReceiver = new SpeedActivityReceiver(this, 1);

    /**
     * screensaverRunnable is posted in onResume after screen_time minutes, previewRunnable after
     * 50 s when prew_view is on, and lateCheckRunnable 10 s after onCreate. onPause clears the
     * handler, so each one runs only if the activity stays resumed for the whole delay.
     */
    public final SpeedActivityTask screensaverRunnable = new SpeedActivityTask(this, 1);
    public final SpeedActivityRunner previewRunnable = new SpeedActivityRunner(this, 4);
    public final SpeedActivityRunner lateCheckRunnable = new SpeedActivityRunner(this, 0);

    /**
     * statusBarLight holds the last fullscreen value handed to applyStatusBarMode, so a repeated
     * call with the same value returns early. wallpaperChecked mirrors the wChecked preference,
     * which lets onStart notice a change.
     */
    public boolean statusBarLight = false;
    public boolean wallpaperChecked = false;

    public AppSettingsHelper settingsHelper;

    /**
     * pendingFavorites is looked up as a map keyed by the integer, not as a list index. The cast
     * passes a null through when nothing is stored under that key.
     */
    public static WidgetElement getModuleElement(int pos) {
        return (WidgetElement) SaveLoad_Service.pendingFavorites.get(pos);
    }

    /**
     * Same map lookup on pendingWidgets; syncModuleElements passes a container type as the key.
     */
    public static SaveLoadContainer getModuleContainer(int pos) {
        return (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(pos);
    }

    /**
     * Scans savedItems in order and returns the first entry whose id matches. It returns null when
     * the list is null, empty or has no match.
     */
    public static FragmentInfo findWallpaperById(int id) {
        if (SaveLoad_Service.savedItems != null && !SaveLoad_Service.savedItems.isEmpty()) {
            for (int i = 0; i < SaveLoad_Service.savedItems.size(); ++i) {
                if (((FragmentInfo) SaveLoad_Service.savedItems.get(i)).id == id) {
                    return (FragmentInfo) SaveLoad_Service.savedItems.get(i);
                }
            }

        }
        return null;
    }

    /**
     * The new list holds the same element objects as savedItems. Callers can add or remove entries
     * without touching the service's list, but changes made to an element are shared. A null list
     * yields an empty copy.
     */
    public static ArrayList copyWallpapers() {
        ArrayList copy = new ArrayList();
        if (SaveLoad_Service.savedItems != null) {
            copy.addAll(SaveLoad_Service.savedItems);
        }

        return copy;
    }

    /**
     * Keeps the pendingWidgets values whose fragmentId equals type, in the map's iteration order.
     * A null or empty map gives an empty list.
     */
    public static ArrayList getContainersByType(int type) {
        ArrayList result = new ArrayList();
        if (SaveLoad_Service.pendingWidgets != null && !SaveLoad_Service.pendingWidgets.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) SaveLoad_Service.pendingWidgets.entrySet()) {
                SaveLoadContainer element = (SaveLoadContainer) entry.getValue();
                if (element.fragmentId == type) {
                    result.add(element);
                }
            }
        }
        return result;
    }
    // Получений всех модулей по текущему окну
    public final ArrayList syncModuleElements(int containerType, int windowLevel) {
        // Returns the elements of container containerType whose layoutPosition equals windowLevel.
        // On the way it repairs two numberings: the levels used in the container must be 0..n-1,
        // and the position values of the returned elements must add up like 0..m-1. Each repaired
        // element is sent to SaveLoad_Service with actionBD 2, and the in-memory object is changed
        // at once, so the returned list already carries the new numbers.
        ArrayList modules = new ArrayList();

        // Проверяем, есть ли элементы в базе данных
        if (SaveLoad_Service.pendingFavorites == null || SaveLoad_Service.pendingFavorites.isEmpty()) {
            return modules; // Нет данных в БД
        }

        // Переменные для проверки целостности данных
        ArrayList positions = new ArrayList(); // Список всех позиций на уровне containerType

        // Этап 1: Сбор всех элементов на уровне containerType и проверка целостности по позициям
        for (Map.Entry entry : (Set<Map.Entry>) SaveLoad_Service.pendingFavorites.entrySet()) {
            WidgetElement favorite = (WidgetElement) entry.getValue();

            // positions collects each distinct level once. The int is boxed to Integer for
            // contains, so equal values are found even though they are different objects.
            if (favorite.containerId == containerType) {
                // Добавляем уникальные позиции в список positions
                if (!positions.contains(favorite.layoutPosition)) {
                    positions.add(Integer.valueOf(favorite.layoutPosition));
                }

                // Добавляем элементы, относящиеся к заданному уровню
                if (favorite.layoutPosition == windowLevel) {
                    modules.add(favorite);
                }
            }
        }

        // Проверяем, если modules пустой и список позиций пуст (ошибка в базе данных)
        if (modules.isEmpty() && positions.isEmpty()) {
            // Both lists are empty only when no stored element belongs to containerType at all.
            // The service then gets actionBD 7 with pos -1 and the container stored under the same
            // key, and an empty list is returned without the checks below.
            Intent intent2 = new Intent(this, SaveLoad_Service.class);
            intent2.putExtra("actionBD", 7);
            intent2.putExtra("pos", -1);
            intent2.putExtra("SaveLoadConteiner", getModuleContainer(containerType));
            startService(intent2);
            return modules; // Возвращаем пустой список
        }

        // Этап 2: Проверка целостности позиций
        int expectedPositionSum = 0; // Ожидаемая сумма позиций (0 + 1 + 2 + ... + (size-1))
        int actualPositionSum = 0; // Фактическая сумма всех позиций в базе

        // For n distinct non-negative levels, the smallest possible sum is 0+1+...+(n-1), and only
        // exactly those values reach it, so equal sums mean the levels have no gaps. Example:
        // levels {0, 2} give an expected 0+1 = 1 against an actual 2, which starts the repair
        // below; levels {1, 0} give 1 and 1 and pass.
        for (int k = 0; k < positions.size(); ++k) {
            expectedPositionSum += k; // Добавляем ожидаемую позицию
            actualPositionSum += (int) positions.get(k); // Добавляем фактическую позицию
        }

        // Если сумма ожидаемых позиций не совпадает с фактической, то данные нужно исправить
        if (expectedPositionSum != actualPositionSum) {
            // During the repair, modules is emptied and refilled below only with the elements
            // renumbered to level 0, whatever windowLevel was asked for.
            modules.clear();
            ArrayList allModules = new ArrayList();

            // Сбор всех элементов на уровне containerType для сортировки
            for (Map.Entry entry : (Set<Map.Entry>) SaveLoad_Service.pendingFavorites.entrySet()) {
                WidgetElement favorite = (WidgetElement) entry.getValue();
                if (favorite.containerId == containerType) {
                    allModules.add(favorite);
                }
            }

            // Сортируем элементы
            Collections.sort(allModules, new AppComparator(16));

            // Both counters start at -1, so the first element, unless its stored level is itself
            // -1, opens level 0. Example: sorted levels 0, 0, 3, 3, 7 become 0, 0, 1, 1, 2.
            // Neighbours with equal levels share a number, so the result relies on
            // AppComparator(16) placing equal levels next to each other.
            int orderCounter = -1; // Счетчик корректных позиций
            int lastOriginalPosition = -1;

            // Этап 3: Переназначение корректных позиций для всех элементов
            for (int k = 0; k < allModules.size(); ++k) {
                WidgetElement favorite = (WidgetElement) allModules.get(k);
                int originalPosition = favorite.layoutPosition; // Оригинальная позиция элемента

                // Если текущая позиция не совпадает с предыдущей, то увеличиваем счетчик
                if (lastOriginalPosition != originalPosition) {
                    orderCounter++;
                    // Присваиваем новую корректную позицию
                    favorite.layoutPosition = orderCounter;
                    // Отправляем обновленный элемент в сервис для записи в БД
                    Intent intent = new Intent(this, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 2); // actionBD = 2 для обновления элемента
                    intent.putExtra("SaveLoadModuleElement", favorite);
                    startService(intent);
                    lastOriginalPosition = originalPosition;
                } else {
                    // Если позиции одинаковы, присваиваем тот же порядковый номер
                    favorite.layoutPosition = orderCounter;
                    // An element that shares the previous stored level gets the same new number.
                    // Every element of the container is written back, whether its value changed or
                    // not.
                    Intent intent = new Intent(this, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 2);
                    intent.putExtra("SaveLoadModuleElement", favorite);
                    startService(intent);
                }

                // Elements that land on level 0 make up the returned list.
                if (orderCounter == 0) {
                    // Если это нулевая позиция, обновляем список modules
                    favorite.layoutPosition = 0;
                    modules.add(favorite);
                }
            }
        }

        // Этап 4: Проверка целостности порядка (order)
        int expectedOrderSum = 0; // Ожидаемая сумма order
        int actualOrderSum = 0; // Фактическая сумма order

        // Same sum test on the position field of the returned elements. Positions 0, 1, 2 add up
        // to 3 and pass. Positions 0, 2, 3 add up to 5 against 3, so they are sorted by
        // AppComparator(17) and renumbered 0, 1, 2. An empty list gives 0 against 0 and is left
        // alone.
        for (int k = 0; k < modules.size(); ++k) {
            expectedOrderSum += k;
            WidgetElement module = (WidgetElement) modules.get(k);
            actualOrderSum += module.position;
        }

        // Если порядок некорректен, сортируем элементы
        if (expectedOrderSum != actualOrderSum) {
            Collections.sort(modules, new AppComparator(17));

            // Переназначение корректных значений order для всех элементов
            for (int k = 0; k < modules.size(); k++) {
                WidgetElement module = (WidgetElement) modules.get(k);
                // Присваиваем корректный порядок
                module.position = k;
                // Отправляем обновленный элемент в сервис для записи в БД
                Intent intent = new Intent(this, SaveLoad_Service.class);
                intent.putExtra("actionBD", 2); // actionBD = 2 для обновления элемента
                intent.putExtra("SaveLoadModuleElement", module);
                startService(intent);
            }
        }

        // Возвращаем корректный список modules
        return modules;
    }

    /**
     * The stored mileage total is sent as an integer count of thousands. For example, a base of
     * 123456.7 plus a trip of 500.0 gives 123956, which is sent as 123. The base is the distance
     * saved before this trip (extra_dist5); while it is exactly 0 the odometer source total is
     * used instead.
     */
    public final void updateProbegAndActions() {
        // The total is written as an insert on the ProbegAll path. Afterwards the action_to path
        // of the same authority is queried for the flags that decide about the dialog and the red
        // buttons.
        Uri contentUri = Uri.parse("content://com.talvotro.motorcar.TO/ProbegAll");
        ContentValues values = new ContentValues();

        if (MyMethods.extra_dist5 != 0.0f) {
            int distanceValue = (int) (MyMethods.extra_dist5 + MyMethods.plus_dist);
            // The float sum is truncated to int before the integer division, so 1999.9 becomes
            // 1999 and sends 1, and any base plus trip below 1000 sends 0.
            values.put("ProbegAll", Integer.valueOf(distanceValue / 1000));
        } else {
            OdometerSource odometerSource = OdometerSource.getInstance(this);

            // The cast binds tighter than the division, so getTotalDistance() is truncated first;
            // a total of 2500.5 becomes 2500 and sends 2.
            values.put("ProbegAll", Integer.valueOf((int) odometerSource.getTotalDistance() / 1000));
        }

        getContentResolver().insert(contentUri, values);

        contentUri = Uri.parse("content://com.talvotro.motorcar.TO/action_to");
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        // Only the first row is read. An action_to of 1 opens showToDialog. An action_red of 1
        // turns the cl_to button and the slide button to their red images, but only when both
        // views exist.
        if (cursor != null && cursor.moveToFirst()) {
            int to = cursor.getInt(cursor.getColumnIndex("action_to"));
            if (to == 1) {
                showToDialog();
            }

            int red = cursor.getInt(cursor.getColumnIndex("action_red"));
            if (red == 1) {
                AppCompatImageButton clTo = (AppCompatImageButton) findViewById(R.id.cl_to);
                if (clTo != null && slideButton != null) {
                    clTo.setImageResource(R.drawable.ic_to_red);
                    slideButton.setBackgroundResource(R.drawable.ic_slide_bt_red);
                }
            }

            cursor.close();
        }
    }

    public WidgetHost appWidgetHost;
    public AppWidgetManager widgetManager;

    /**
     * Creates the host once and caches it even when startListening throws, so later calls return
     * the same host without trying again here. onStart retries startListening whenever the host's
     * listening field is false, and onStop stops it. The error dialog appears only while
     * Host_Start is true, which is the default.
     */
    public final WidgetHost getAppWidgetHost() {
        if (appWidgetHost == null) {
            appWidgetHost = new WidgetHost(this);

            try {
                appWidgetHost.startListening();
            } catch (Exception e) {
                if (widgetPrefs.getBoolean("Host_Start", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.error_widget_manager);
                    builder.setPositiveButton(R.string.not_show, new DialogClickListener3(this, 11));
                    builder.setNegativeButton(R.string.close, new DismissListener(17));
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        }

        return appWidgetHost;
    }

    /**
     * Unlike the host, a failure leaves widgetManager null and returns null. Each later call
     * therefore tries AppWidgetManager.getInstance again and may show the dialog again while
     * Manager_Start is true, and callers must accept a null result.
     */
    public final AppWidgetManager getAppWidgetManager() {
        if (widgetManager == null) {
            try {
                widgetManager = AppWidgetManager.getInstance(this);
            } catch (Exception e) {
                if (widgetPrefs.getBoolean("Manager_Start", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.error_widget_manager);
                    builder.setPositiveButton(R.string.not_show, new DialogClickListener3(this, 10));
                    builder.setNegativeButton(R.string.close, new DismissListener(16));
                    builder.setCancelable(false);
                    builder.show();
                }

                return null;
            }
        }

        return widgetManager;
    }

    /**
     * permissionRunnable is posted 10 s after a resume while firstResume is false, idleRunnable
     * 1,000,000 ms after each resume, and showContentRunnable whenever the setup queue turns out
     * empty.
     */
    public final SpeedActivityTask permissionRunnable = new SpeedActivityTask(this, 2);
    public final SpeedActivityTask idleRunnable = new SpeedActivityTask(this, 3);
    public final SpeedActivityTask settleRunnable = new SpeedActivityTask(this, 4);
    public final SpeedActivityTask showContentRunnable = new SpeedActivityTask(this, 0);

    /**
     * registerForActivityResult is called in a field initializer because the activity result API
     * needs registration before the activity reaches STARTED. Results go to SpeedActionCallback
     * with selector 0. onStart uses this launcher to ask for the write-settings permission.
     */
    public final ActivityResultLauncher writeSettingsLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SpeedActionCallback(this, 0));
    /**
     * Cleared in onCreate. While it is false, every onResume schedules permissionRunnable 10 s
     * later.
     */
    public boolean firstResume = false;
    // Handles app resume logic including permissions, initialization checks, and navigation decisions
    @Override
    public final void onResume() {
        super.onResume();
        // This must be true before the refreshDesktop call further down, which returns at once
        // while the flag is false.
        Speed_Activity.isResumed = true; // Mark App as currently resumed/focused

        // 1. UI & Fragment State Management
        fragmentSwitcher.resumeFragment(); // Resume the fragment currently being shown

        // Schedule tasks to run after specific delays (Runnable Tasks)
        handler.postDelayed(idleRunnable, 1000000L);
        // idleRunnable waits 1,000,000 ms (about 16.7 minutes) and previewRunnable 50,000 ms.
        // onPause clears the handler, so each resume starts these timers again from zero.
        if (widgetPrefs.getBoolean("prew_view", true)) {
            handler.postDelayed(previewRunnable, 50000L);
        }

        // Configure Screensaver based on user settings
        SharedPreferences settingPrefs = this.getSharedPreferences(
                "Setting", MODE_PRIVATE);
        // screen_time is a number of minutes. For example, 5 gives 5 * 60000L = 300000 ms, and the
        // long literal keeps the product in long arithmetic. A value of 0 turns the screensaver
        // off on baseLayout and posts nothing.
        int screenTime = settingPrefs.getInt("screen_time", 0); // Get timeout in minutes
        if (screenTime != 0) {
            baseLayout.setScreensaver(true);
            handler.postDelayed(screensaverRunnable, screenTime * 60000L); // Set timer
        } else {
            baseLayout.setScreensaver(false); // Disable screensaver
        }

        // 2. Permission Verification Logic
        boolean allPermissionsGranted = true;

        // Runtime permissions exist from API 23, so older versions skip the per-permission loop.
        // Each check passes -1 when its requirement is unmet and 0 when it is met, and the 0 call
        // is made only while pendingRequests is not empty. Only the -1 calls assign
        // allPermissionsGranted, so the flag holds the result of the last unmet check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = this.requiredPermissions;
                if (permissions != null) {
                    for (String permission : permissions) {
                        // On API 29 and above a denied WRITE_EXTERNAL_STORAGE is handled as met.
                        // On API 23 to 28 ACCESS_BACKGROUND_LOCATION is handled the same way,
                        // since that permission exists only from API 29. A result of 0 counts as
                        // granted, matching PackageManager.PERMISSION_GRANTED.
                        if (Build.VERSION.SDK_INT >= 29) { // Android 10+ Logic
                            int result = ColorResolver.checkPermission(
                                    this, permission); // Check if permission is granted
                            if (result != 0 && !permission.equals(
                                    "android.permission.WRITE_EXTERNAL_STORAGE")) { // If denied
                                AppSettingsHelper permissionHelper = this.getSettingsHelper();
                                SharedPreferences prefs = this.widgetPrefs;
                                permissionHelper.getClass();
                                allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                        permission, pendingRequests, -1, prefs);
                            } else if (!pendingRequests.isEmpty()) {
                                AppSettingsHelper permissionHelper = this.getSettingsHelper();
                                SharedPreferences prefs = this.widgetPrefs;
                                permissionHelper.getClass();
                                AppSettingsHelper.updatePermissionList(
                                        permission, pendingRequests, 0, prefs);
                            }
                        } else { // Android 6-9 Logic
                            int result = ColorResolver.checkPermission(this, permission);
                            if (result != 0
                                    && !permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                AppSettingsHelper permissionHelper = this.getSettingsHelper();
                                SharedPreferences prefs = this.widgetPrefs;
                                permissionHelper.getClass();
                                allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                        permission, pendingRequests, -1, prefs);
                            } else if (!pendingRequests.isEmpty()) {
                                AppSettingsHelper permissionHelper = this.getSettingsHelper();
                                SharedPreferences prefs = this.widgetPrefs;
                                permissionHelper.getClass();
                                AppSettingsHelper.updatePermissionList(
                                        permission, pendingRequests, 0, prefs);
                            }
                        }
                    }

                    // Check Overlay Permission
                    if (!Settings.canDrawOverlays(this)) {
                        AppSettingsHelper overlayHelper = this.getSettingsHelper();
                        SharedPreferences overlayPrefs = this.widgetPrefs;
                        overlayHelper.getClass();
                        allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                "Fragment_Up_Windows", pendingRequests, -1, overlayPrefs);
                    } else if (!pendingRequests.isEmpty()) {
                        AppSettingsHelper overlayHelper = this.getSettingsHelper();
                        SharedPreferences overlayPrefs = this.widgetPrefs;
                        overlayHelper.getClass();
                        AppSettingsHelper.updatePermissionList(
                                "Fragment_Up_Windows", pendingRequests, 0, overlayPrefs);
                    }

                    // Check Notification Listener Permission
                    SharedPreferences playerPrefs = this.getSharedPreferences(
                            "Choes_player", MODE_PRIVATE);
                    // A notification_player of 0 in Choes_player passes
                    // enabled_notification_listeners with -1. This check has no 0 branch, so a
                    // non-zero value does not clear the step here.
                    if (playerPrefs.getInt("notification_player", 0) == 0) {
                        AppSettingsHelper notificationHelper = this.getSettingsHelper();
                        SharedPreferences notificationPrefs = this.widgetPrefs;
                        notificationHelper.getClass();
                        allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                "enabled_notification_listeners", pendingRequests, -1, notificationPrefs);
                    }

                    // Check Color Theme
                    if (this.widgetPrefs.getInt("color_wallpaper", 0) == 0 && this.widgetPrefs.getInt(
                            "color_widget", 0) == 0) {
                        // Reached while both color_wallpaper and color_widget are still 0. The
                        // color_theme step then waits in the queue until handlePermissions clears
                        // it.
                        AppSettingsHelper colorHelper = this.getSettingsHelper();
                        SharedPreferences colorPrefs = this.widgetPrefs;
                        colorHelper.getClass();
                        allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                "color_theme", pendingRequests, -1, colorPrefs);
                    } else if (!pendingRequests.isEmpty()) {
                        AppSettingsHelper colorHelper = this.getSettingsHelper();
                        SharedPreferences colorPrefs = this.widgetPrefs;
                        colorHelper.getClass();
                        AppSettingsHelper.updatePermissionList(
                                "color_theme", pendingRequests, 0, colorPrefs);
                    }

                    // Check Accessibility Permission
                    if (this.widgetPrefs.getBoolean("accessibility", true)) {
                        // This step follows the accessibility preference in widgetPrefs, which
                        // defaults to true, rather than any system state. It stays unmet while
                        // that preference is true.
                        AppSettingsHelper accessibilityHelper = this.getSettingsHelper();
                        SharedPreferences accessibilityPrefs = this.widgetPrefs;
                        accessibilityHelper.getClass();
                        allPermissionsGranted = AppSettingsHelper.updatePermissionList(
                                "accessibility", pendingRequests, -1, accessibilityPrefs);
                    } else if (!pendingRequests.isEmpty()) {
                        AppSettingsHelper accessibilityHelper = this.getSettingsHelper();
                        SharedPreferences accessibilityPrefs = this.widgetPrefs;
                        accessibilityHelper.getClass();
                        AppSettingsHelper.updatePermissionList(
                                "accessibility", pendingRequests, 0, accessibilityPrefs);
                    }
                }
            }

            // 3. Resume Application Logic based on Permissions
            if (allPermissionsGranted) {
                // All permissions granted, check App Ready state
                if (ActionType.isReady && this.getSharedPreferences("Setting", MODE_PRIVATE).getBoolean(
                        "Start", false)) {
                    // With every check met, ActionType.isReady together with the Start setting
                    // opens Clock_Activity with a fade. Otherwise showContentRunnable is posted
                    // rather than run, so it executes after onResume has returned.
                    Intent intent = new Intent(this, Clock_Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                } else {
                    handler.post(showContentRunnable); // Show content after successful permission check
                }
            } else {
                // Permissions missing (Welcome Flow)
                AppSettingsHelper perm = this.getSettingsHelper();
                // A missing requirement passes welcome_window with -1. refreshDesktop then shows a
                // queued step on the desktop panel instead of the theme layout.
                SharedPreferences prefs = this.widgetPrefs;
                perm.getClass();
                AppSettingsHelper.updatePermissionList("welcome_window", pendingRequests, -1, prefs);
                refreshDesktop();
            }
        } else { // Older Android Logic (Pre-Marshmallow)
            if (ActionType.isReady && this.getSharedPreferences("Setting", MODE_PRIVATE).getBoolean(
                    "Start", false)) {
                Intent intent = new Intent(this, Clock_Activity.class);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            } else {
                // Before API 23 nothing is requested at runtime. The two preference steps are
                // still queued, yet showContentRunnable is posted either way.
                SharedPreferences playerPrefs = this.getSharedPreferences("Choes_player", MODE_PRIVATE);
                if (playerPrefs.getInt("notification_player", 0) == 0) {
                    AppSettingsHelper notificationHelper = this.getSettingsHelper();
                    SharedPreferences notificationPrefs = this.widgetPrefs;
                    notificationHelper.getClass();
                    AppSettingsHelper.updatePermissionList(
                            "enabled_notification_listeners", pendingRequests, -1, notificationPrefs);
                }

                if (this.widgetPrefs.getInt("color_wallpaper", 0) == 0 && this.widgetPrefs.getInt(
                        "color_widget", 0) == 0) {
                    AppSettingsHelper colorHelper = this.getSettingsHelper();
                    SharedPreferences colorPrefs = this.widgetPrefs;
                    colorHelper.getClass();
                    AppSettingsHelper.updatePermissionList(
                            "color_theme", pendingRequests, -1, colorPrefs);
                }

                this.handler.post(showContentRunnable);
            }
        }

        // delayedCheckRunnable runs 6 s after every resume. Like the other delayed tasks, it is
        // cancelled if onPause comes first.
        handler.postDelayed(delayedCheckRunnable, 6000L);
        if (!this.firstResume) {
            this.handler.postDelayed(this.permissionRunnable, 10000L);
        }
    }

    public final SpeedActivityRunner delayedCheckRunnable = new SpeedActivityRunner(this, 1);
    // Handles the logic after a permission request result comes back
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The platform reports 0 for granted and -1 for denied, the same statuses onResume passes,
        // so each returned permission updates its queue entry directly; the loop relies on
        // permissions and grantResults having the same length. An empty queue afterwards posts
        // showContentRunnable; otherwise the next step is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Loop through all returned results (granted or denied)
        for (int i = 0; i < permissions.length; i++) {
            // Update the internal list of pending requests with the result
            AppSettingsHelper appSettingsHelper = this.getSettingsHelper();
            SharedPreferences sharedPreferences = this.widgetPrefs;
            appSettingsHelper.getClass();
            AppSettingsHelper.updatePermissionList(permissions[i], pendingRequests, grantResults[i],
                    sharedPreferences);
        }

        // Check the final state of the pending requests list
        if (pendingRequests.isEmpty()) {
            // Nothing pending: proceed with the application's main UI.
            handler.post(showContentRunnable);
        } else {
            // Requests still pending: show the next one on the desktop panel
            refreshDesktop();
        }
    }

    // Handles application shutdown and system-level interactions
    @Override
    public final void onPause() {
        // Clearing the handler with a null token removes every runnable posted to it, including
        // those from onCreate. A pause within 10 s of creation therefore also cancels
        // lateCheckRunnable, which is not posted again.
        super.onPause();
        // Mark the app as no longer in the foreground
        Speed_Activity.isResumed = false;
        // Cancel all pending Runnables while paused
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the application services and the active music player source,
     * then finishes the Activity and removes its task.
     */
    public final void stopServices() {
        // Reset the global state of the application
        ActionType.reset();

        // Stop core application services
        this.stopService(new Intent(this, Weather_Service.class));
        // Services are stopped by explicit intents. stopService affects only a running service and
        // simply returns false for one that is not running.
        this.stopService(new Intent(this, MyService.class));
        this.stopService(new Intent(this, Load_App_Service.class));
        this.stopService(new Intent(this, SaveLoad_Service.class));

        // Stop/Release resources for the currently active music player source
        if (PlayerWidgetFragment.activeService != null) {
            // The null check is needed because a switch on a null String throws
            // NullPointerException. Each case clears activeService before stopping its service,
            // and an unknown name leaves the value as it is. The NotificationListener case is not
            // stopped with stopService; it receives run=7 through startService instead.
            switch (PlayerWidgetFragment.activeService) {
                case "acloud_stub_localmusic":
                    PlayerWidgetFragment.activeService = null;
                    Intent intent1 = new Intent(this, acloud_stub_localmusic.class);
                    this.stopService(intent1);
                    break;

                case "NotificationListener14":
                    PlayerWidgetFragment.activeService = null;
                    Intent intent3 = new Intent(this, NotificationListener14.class);
                    this.stopService(intent3);
                    break;

                case "NotificationListener":
                    PlayerWidgetFragment.activeService = null;
                    Intent playerIntent = new Intent(this, NotificationListener.class)
                            .putExtra("run", 7); // Command code to stop
                    this.startService(playerIntent);
                    break;
            }
        }

        // Static, so it outlives this instance. It is set before finishAndRemoveTask, which also
        // removes the task from the recent apps list.
        exitRequested = true;

        // Ensures the app is removed from the Recent Apps screen and the Activity is finished
        super.finishAndRemoveTask();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Loaded first because the theme, subscription, drawer and window steps below all read it.
        this.widgetPrefs = this.getSharedPreferences("widget_pref", MODE_PRIVATE);

        // uptimeMillis excludes time spent in deep sleep and is not a wall clock, so the value is
        // only good for measuring intervals.
        ActionType.startTime = SystemClock.uptimeMillis();

        Log.i("Speed_Activity", "onCreate");

        firstResume = false;

        // The animator duration scale is a global system setting. A value of 0 (animations off) is
        // replaced with 1 so that code reading MyMethods.scale never gets 0.
        MyMethods.scale = Settings.Global.getFloat(
                getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
        if (MyMethods.scale == 0.0F) {
            MyMethods.scale = 1.0F;
        }

        // setTheme has to come before setContentView below; otherwise the views would be inflated
        // with the theme from the manifest.
        if (widgetPrefs.getBoolean("Live_Walpaper", false)) {
            liveWallpaperMode = true;
            this.setTheme(R.style.AppBaseTheme);
        }

        setContentView(R.layout.speed_activity_base);
        baseLayout = this.findViewById(R.id.Speed_Base);
        desktopPanel = this.findViewById(R.id.desktop_panel);
        rightPanel = this.findViewById(R.id.setting_right_panel);
        bottomPanel = this.findViewById(R.id.setting_bottom_panel);
        topPanel = this.findViewById(R.id.setting_top_panel);
        leftPanel = this.findViewById(R.id.setting_left_panel);

        blurView = (BlurView) this.findViewById(R.id.blurView);

        if (this.getPackageName().equals("com.talvotro.motorcar.free") || this.getPackageName().equals("com.talvotro.motorcar.free")) {
            // Subscription handling, repeated in onStart. A free user with a stored expiration
            // date and no backup yet gets the "create" marker, has the listed keys moved into
            // back_app and sees the crown dialog. A premium user with an existing backup gets the
            // keys restored. Example: is_premium false, a non-zero KEY_EXPIRATION_DATE and create
            // false lead to the backup.
            SharedPreferences prefs = this.getSharedPreferences("subscription_prefs", MODE_PRIVATE);
            long expirationDate = prefs.getLong("KEY_EXPIRATION_DATE", 0);
            premiumCached = MiscUtils.pending = prefs.getBoolean("is_premium", false);
            SharedPreferences backupPrefs = this.getSharedPreferences("back_app", MODE_PRIVATE);

            if (!MiscUtils.pending && expirationDate != 0 && !backupPrefs.getBoolean("create", false)) {
                backupPrefs.edit().putBoolean("create", true).apply();
                transferSettings(widgetPrefs, backupPrefs);
                showCrownDialog();
            } else if (MiscUtils.pending && backupPrefs.getBoolean("create", false)) {
                migrateSettings(widgetPrefs, backupPrefs);
            }
        }

        // MyMethods.mode becomes part of getThemeKey, so portrait and landscape layouts are stored
        // and found under different keys, for example "pkg_theme2_1" against "pkg_theme2_2".
        Configuration config = this.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MyMethods.mode = 1; // Set as portrait
        } else {
            MyMethods.mode = 2; // Set as landscape
        }

        this.broadcastManager = LocalBroadcaster.getInstance(this);
        IntentFilter filter = new IntentFilter("closeSpeedActivity");
        this.broadcastManager.register(closeReceiver, filter);

        AppSettingsHelper settingsHelper = getSettingsHelper();
        SharedPreferences sharedPreferences = widgetPrefs;
        Resources resources = this.getResources();
        settingsHelper.getClass();
        // The theme package falls back to the ThemeChoes string resource, which marks the built-in
        // theme. Only that theme keeps a theme name, taken from FragmentName with "_fragment"
        // removed, so "theme2_fragment" becomes "theme2"; external themes use an empty name.
        MyMethods.appPackage = sharedPreferences.getString("ThemeChoes", resources.getString(R.string.ThemeChoes));
        String fragmentName = sharedPreferences.getString("FragmentName", "theme2");

        if (MyMethods.appPackage.equals(resources.getString(R.string.ThemeChoes))) {
            MyMethods.themeName = fragmentName.replace("_fragment", "");
        } else {
            MyMethods.themeName = "";
        }

        // Initialize the variable to hold the action key (e.g., "OldApp", "OldTheme", or "No_APP")
        String panelKey = "";

        // Check if the selected theme is NOT the default built-in theme
        if (!MyMethods.appPackage.equals(resources.getString(R.string.ThemeChoes))) {
            // Try to get the resources of the external theme package
            Resources themeResources = this.getThemeResources();

            // getIdentifier returns 0 when the integer is missing, so a theme without Revision
            // counts as OldTheme, as does one whose Revision is below R.integer.Revision_min. A
            // min_APP_Version above 57107 gives OldApp, and a package whose resources cannot be
            // loaded gives No_APP. Revision is checked first, so a theme failing both tests
            // reports OldTheme.
            if (themeResources != null) {
                // Get IDs for the Revision and Minimum App Version integers from the theme package
                int themePanelItem = themeResources.getIdentifier("Revision", "integer", MyMethods.appPackage);
                int minAppVersionId = themeResources.getIdentifier("min_APP_Version", "integer", MyMethods.appPackage);

                // 1. Check Revision: If the theme's revision is too old compared to the current app's requirement
                if (themePanelItem == 0 || themeResources.getInteger(themePanelItem) < resources.getInteger(R.integer.Revision_min)) {
                    panelKey = "OldTheme";
                }
                // 2. Check Minimum App Version: If the theme requires a newer version of the app
                else if (minAppVersionId != 0 && themeResources.getInteger(minAppVersionId) > 57107) {
                    panelKey = "OldApp";
                }
            }
            // 3. If the theme resources cannot be found (e.g., theme package is uninstalled)
            else {
                panelKey = "No_APP";
            }

            switch (panelKey) {
                // Show the matching dialog and update the theme preferences
                case "No_APP":
                case "OldApp":
                case "OldTheme":
                    // Only the dialog argument is set, so applyPanelActions skips every panel
                    // branch. That matters here because fragmentManager and fragmentSwitcher are
                    // only created below. The preferences and resources are then handed to
                    // AppSettingsHelper.saveThemePrefs.
                    this.applyPanelActions(null, null, null, null, null, panelKey, null);
                    AppSettingsHelper.saveThemePrefs(sharedPreferences, resources);
                    break;

                default:
                    // Theme is valid. No special action needed here.
                    break;
            }
        }

        // The switcher is registered as a lifecycle observer, so it receives this activity's
        // lifecycle events from here on.
        this.fragmentManager = this.getFragmentManagerInstance();
        this.fragmentSwitcher = new Lifecycle_SpeedActiviti(this.fragmentManager, this);
        this.getLifecycle().addObserver(this.fragmentSwitcher);

        this.handler.postDelayed(this.lateCheckRunnable, 10000L);

        // force=true is needed because statusBarLight starts as false, and a request for false
        // would otherwise return early without setting up the insets handling.
        this.wallpaperChecked = this.widgetPrefs.getBoolean("wChecked", false);

        // Apply the fullscreen mode
        this.applyStatusBarMode(this.wallpaperChecked, true);

        // The keep-screen-on flag is applied again in onStart, so a change to the preference takes
        // effect after returning to this screen.
        if (this.widgetPrefs.getBoolean("wChecked_display", true)) {
            this.getWindow().addFlags(
                    128); // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        } else {
            this.getWindow().clearFlags(
                    128);
        }

        this.getSettingsHelper().getClass();
        DateFormat.is24HourFormat(this);

        // A launch intent with command 1 opens Setting_Radar on top; 0 means no command.
        // onNewIntent handles the same extra when the activity is already running.
        Intent intent = getIntent();
        if (intent != null && intent.getIntExtra("command", 0) != 0) {
            int command = intent.getIntExtra("command", 0);
            if (command == 1) {
                this.startActivity(new Intent(this, Setting_Radar.class));
            }
        }

        // selected_mode defaults to 10 when unset. A stored 0 or 2 is rewritten to 4 and a 1 to 3,
        // both in MyMethods.state and in the file, so the conversion happens only once. State 3
        // makes onStart ask for the write-settings permission, and onActivityResult with code 12
        // sets it back to 10 when that is refused.
        SharedPreferences lightPrefs = this.getSharedPreferences("Light_SP", MODE_PRIVATE);
        int savedMode = lightPrefs.getInt("selected_mode", 10);
        MyMethods.state = savedMode;

        if (savedMode == 0 || savedMode == 2) {
            MyMethods.state = 4;
            lightPrefs.edit().putInt("selected_mode", 4).apply();
        } else if (savedMode == 1) {
            MyMethods.state = 3;
            lightPrefs.edit().putInt("selected_mode", 3).apply();
        }

        this.slideButton = (AppCompatImageButton) this.findViewById(R.id.slide_button);
        SharedPreferences sharedPreferences3 = this.widgetPrefs;
        if (this.drawerLayout == null) {
            this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
            FrameLayout drawerPanel = (FrameLayout) this.findViewById(R.id.slide_menu_base);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            float panelWidth, panelDivider;

            // The drawer is two thirds of the screen width in portrait and width / 2.4 in
            // landscape. Example: 1080 px in portrait gives 2160 / 3 = 720 px, and 2400 px in
            // landscape gives 2400 / 2.4 = 1000 px. The width is computed here, in onCreate.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                panelWidth = screenWidth * 2.0F; // 2/3 ширины экрана
                panelDivider = 3.0F;
            } else {
                panelWidth = screenWidth; // ширина экрана / 2.4
                panelDivider = 2.4F;
            }

            ViewGroup.LayoutParams params = drawerPanel.getLayoutParams();
            params.width = (int) (panelWidth / panelDivider);
            drawerPanel.setLayoutParams(params);
            if (this.slideButton != null) {
                // Here the button is only made visible, when it is GONE and checked_slide is on;
                // onStart then sets its final visibility from my_slide and checked_slide.
                if (this.slideButton.getVisibility() == View.GONE && sharedPreferences3.getBoolean("checked_slide", true)) {
                    this.slideButton.setVisibility(View.VISIBLE);
                }
            }

            this.drawerLayout.addDrawerListener(new DrawerStateListener(this));

            // The slide menu is added only when no fragment with that tag is found, so a second
            // copy is not stacked on top of one that already exists.
            if (this.fragmentManager.findFragmentByTag("slide_menu_fragment") == null) {
                SlideMenuFragment slideMenuFragment = new SlideMenuFragment();
                this.fragmentSwitcher.replaceFragment(R.id.slide_menu_base, slideMenuFragment, "slide_menu_fragment");
            }

            if (this.slideButton != null) {
                this.slideButton.setOnClickListener(new ClickHandler(7, this));
            }

            View decorView = this.getWindow().getDecorView();
            BlurTarget target = (BlurTarget) findViewById(R.id.target);
            Drawable facade = decorView.getBackground();

            // The blur reads the content under the BlurTarget view and clears each frame with the
            // window's background drawable before blurring it at radius 20.
            blurView.setupWith(target)
                    .setFrameClearDrawable(facade)
                    .setBlurRadius(20f);
        }

        if (widgetPrefs.getBoolean("dialog_delete", true)) {
            // Runs 20 s after creation only while dialog_delete is on, and a pause before then
            // cancels it.
            handler.postDelayed(new SpeedActivityRunner(this, 3), 20000L);
        }

        // The Back handler is tied to this activity's lifecycle through the dispatcher.
        DelayedTask2 delayedTask = new DelayedTask2(1, this);
        this.getOnBackPressedDispatcher().addCallback(this, delayedTask);
    }

    // Handles panel/drawer state, window flags, live wallpaper restart and premium status changes
    @Override
    public final void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so theme updates are received only while the
        // activity is visible.
        this.broadcastManager.register(this.themeUpdateReceiver, new IntentFilter("Update_Theme"));

        // Determine screen orientation request
        int forcedOrientation = widgetPrefs.getInt("ORIENTATION_PREF_KEY", -1); // Get saved orientation
        // -1 means no forced orientation. Any other stored value is passed to
        // setRequestedOrientation as an ActivityInfo screen orientation constant.
        if (forcedOrientation != -1) {
            this.setRequestedOrientation(forcedOrientation); // Set user-selected orientation
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR); // Default to auto rotate
        }

        // In edit mode the current size of baseLayout is fixed as a width:height ratio; for
        // example, 1920 by 1080 gives "1920:1080". This is done only once the view has been
        // measured, since both sizes are 0 before layout.
        if (MyMethods.isActive) {
            // Edit mode
            if (this.baseLayout.getWidth() != 0 && this.baseLayout.getHeight() != 0) {
                // Fix the base layout's aspect ratio
                ViewCapture viewCapture = new ViewCapture();
                viewCapture.capture(this.baseLayout);
                String dimensions = this.baseLayout.getWidth() + ":" + this.baseLayout.getHeight();
                viewCapture.setDimensionRatio(dimensions);
                viewCapture.applyTo(this.baseLayout);
            }

            // The top panel shows the edit fragment, and the drawer is locked closed with its
            // button hidden.
            this.applyPanelActions(null, "top_edit_mode", null, null, null, null, null); // Show top edit panel

            if (this.drawerLayout != null) {
                this.slideButton.setVisibility(View.GONE); // Hide button
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // Lock drawer
            }
        } else {
            // Logic for normal mode
            ViewCapture viewCapture = new ViewCapture();
            // In normal mode the ratio is cleared and the top panel is emptied and hidden through
            // "remove". The drawer then follows my_slide: when it is on, checked_slide decides
            // whether the button shows; when it is off, the drawer is closed and locked.
            viewCapture.capture(this.baseLayout);
            viewCapture.setDimensionRatio(null); // Clear the dimension ratio
            viewCapture.applyTo(this.baseLayout);
            this.applyPanelActions(null, "remove", null, null, null, null, null);

            // Check if slide menu is enabled in preferences
            boolean mySlide = this.widgetPrefs.getBoolean("my_slide", true);
            if (this.drawerLayout != null) {
                if (mySlide) {
                    boolean checkedSlide = this.widgetPrefs.getBoolean("checked_slide", true);
                    if (checkedSlide) {
                        this.slideButton.setVisibility(View.VISIBLE); // Show button
                    } else {
                        this.slideButton.setVisibility(View.GONE); // Hide button
                    }

                    this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED); // Unlock drawer
                } else {
                    this.slideButton.setVisibility(View.GONE); // Hide button
                    if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        this.drawerLayout.closeDrawer(GravityCompat.START); // Close if open
                    }

                    this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // Lock drawer
                }
            }
        }

        // Request the permission to change system settings
        if (MyMethods.state == 3 && Build.VERSION.SDK_INT >= 23) {
            // Runs on every start while state is 3 and the permission is missing, opening the
            // system write-settings screen for this package through writeSettingsLauncher.
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                Uri uri = Uri.parse("package:" + this.getPackageName());
                intent.setData(uri);
                this.writeSettingsLauncher.launch(intent, null);
            }
        }

        // Load other view settings
        if (this.widgetPrefs.getBoolean("wChecked_display", true)) {
            this.getWindow().addFlags(128); // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        } else {
            this.getWindow().clearFlags(128);
        }

        // Hide system navigation bar
        int systemUiVisibilityFlag = this.widgetPrefs.getBoolean("hide_nav", false) ? 4098 : 0;
        // The flags are built from scratch and set in full on every start, so turning hide_nav and
        // Hide_Right off writes 0 and brings the bars back. Hide_Right ORs the bit 8 into whatever
        // hide_nav chose.
        if (this.widgetPrefs.getBoolean("Hide_Right", false)) {
            systemUiVisibilityFlag = 8 | systemUiVisibilityFlag;
        }

        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(systemUiVisibilityFlag);

        boolean checkedWallpaper = this.widgetPrefs.getBoolean("wChecked", false);
        // applyStatusBarMode is called without force here, and only when wChecked changed since it
        // was last read.
        if (this.wallpaperChecked != checkedWallpaper) {
            this.wallpaperChecked = checkedWallpaper;
            this.applyStatusBarMode(checkedWallpaper, false);
        }

        // Check if live wallpaper mode has changed and restart the activity if necessary
        if (this.liveWallpaperMode != this.widgetPrefs.getBoolean("Live_Walpaper", false)) {
            // Finishing and starting again with the same intent makes onCreate apply or drop the
            // live wallpaper theme. The rest of onStart still runs for this instance.
            Intent intent = this.getIntent();
            super.finish();
            this.startActivity(intent);
        }

        if (this.appWidgetHost != null) {
            // Pairs with onStop: the host listens only while the activity is started.
            if (!this.appWidgetHost.listening) {
                this.appWidgetHost.startListening();
            }
        }

        if (this.premiumCached != MiscUtils.pending) {
            // Runs once for each change of premium state seen by this instance. After the backup
            // or restore, the desktop panel gets the "clear" action and refreshDesktop rebuilds
            // it.
            this.premiumCached = MiscUtils.pending;
            SharedPreferences premiumBackCheckPrefs = this.getSharedPreferences("back_app", MODE_PRIVATE);

            // Load raw subscription data from local SharedPreferences
            SharedPreferences subscriptionLocalPrefs = this.getSharedPreferences(
                    "subscription_prefs", MODE_PRIVATE);
            long expirationDate = subscriptionLocalPrefs.getLong("KEY_EXPIRATION_DATE", 0);

            // Migration/Upsell Logic
            if (!MiscUtils.pending && expirationDate != 0 && !premiumBackCheckPrefs.getBoolean(
                    "create", false)) {
                // Scenario: User is NOW a FREE user, but has a subscription expiration date stored.
                premiumBackCheckPrefs.edit().putBoolean("create", true).apply();
                this.transferSettings(
                        this.widgetPrefs, premiumBackCheckPrefs); // Move settings to backup
                this.showCrownDialog(); // Show crown (premium upsell) dialog
            } else if (MiscUtils.pending && premiumBackCheckPrefs.getBoolean("create", false)) {
                // Scenario: User is NOW a PREMIUM user and backed-up settings exist.
                this.migrateSettings(this.widgetPrefs, premiumBackCheckPrefs); // Restore settings
            }

            // Clear the desktop panel
            this.applyPanelActions(null, null, null, null, "clear", null, null);

            this.refreshDesktop();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Mirrors onStart; stopListening is called only on a host that is currently listening.
        broadcastManager.unregister(themeUpdateReceiver);

        if (appWidgetHost != null) {
            if (appWidgetHost.listening) {
                appWidgetHost.stopListening();
            }
        }
    }

    @Override
    // Called after Activity restarts or was stopped
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // closeReceiver was registered in onCreate. Dropping the host reference makes
        // getAppWidgetHost build a new host if it is called again.
        broadcastManager.unregister(closeReceiver);
        appWidgetHost = null;
    }

    @Override
    // Called when a new intent is delivered to an existing Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Same command handling as in onCreate, for an instance that is already running.
            // getIntent is not replaced by the new intent here, so a restart in onStart reuses the
            // original launch intent.
            int command = intent.getIntExtra("command", 0);
            if (command != 0) {
                int id = intent.getIntExtra("command", 0);
                if (id == 1) {
                    startActivity(new Intent(this, Setting_Radar.class));
                }
            }
        }
    }

    @Override
    // Saves an empty Bundle instead of the Activity's state
    public final void onSaveInstanceState(Bundle outState) {
        // super receives a fresh, empty Bundle, so whatever the base classes write for views and
        // fragments goes into a bundle that is thrown away, and outState stays untouched. After
        // recreation the screen is rebuilt from preferences and SaveLoad_Service.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int idToRemove;
        // Code 30 carries a chosen wallpaper. A non-zero id is sent with its walpaper_name as a
        // FragmentInfo using actionBD 9 and action "backgraund"; an id of 0 is ignored.
        if (requestCode == 30) {
            if (data != null) {
                idToRemove = data.getIntExtra("id", 0);
                if (idToRemove != 0) {
                    FragmentInfo wallpaperItem = new FragmentInfo();
                    wallpaperItem.id = data.getIntExtra("id", 0);
                    wallpaperItem.background = data.getStringExtra("walpaper_name");

                    Intent saveLoadIntent = new Intent(this, SaveLoad_Service.class);
                    saveLoadIntent.putExtra("actionBD", 9);
                    saveLoadIntent.putExtra("FragmentItemClass", wallpaperItem);
                    saveLoadIntent.putExtra("action", "backgraund");
                    this.startService(saveLoadIntent);
                }
            }
        } else if (requestCode == 12) {
            // Code 12: if the write permission is still missing, the state drops to 10 both in
            // memory and in Light_SP, so onStart stops asking for it.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this.getApplicationContext())) {
                    MyMethods.state = 10;

                    SharedPreferences screensavePrefs = this.getSharedPreferences(
                            "Light_SP", MODE_PRIVATE);
                    screensavePrefs.edit().putInt("selected_mode", 10).apply();
                }
            }
        } else if (requestCode == 31) {
            // Code 31 saves the preference before stopServices finishes this task, so the new
            // Speed_Activity started next reads Live_Walpaper as true in its onCreate.
            widgetPrefs.edit().putBoolean("Live_Walpaper", true).apply();

            stopServices();
            startActivity(new Intent(this, Speed_Activity.class));
        } else if (requestCode == 14) {
            // Code 14 forwards the result as a local "WidgetConfigure" broadcast carrying all
            // returned extras plus resultCode; it is sent even when data is null.
            Intent intent = new Intent("WidgetConfigure");
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }

            intent.putExtra(
                    "resultCode", resultCode);
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the start-side drawer and consumes the event. It relies on
        // drawerLayout having been set in onCreate.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            DrawerLayout drawer = drawerLayout;
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }

            return true;
        }

        // Handle other key presses (call superclass method)
        return super.onKeyDown(keyCode, event);
    }

    public final void applyStatusBarMode(boolean fullscreen, boolean force) {
        // Returns early unless the value changed or force is set. Example: with statusBarLight
        // false, a call (false, false) returns at once, while (false, true) goes on to set up the
        // window again.
        if (this.statusBarLight == fullscreen && !force) {
            return;
        }
        this.statusBarLight = fullscreen;
        View contentView = findViewById(android.R.id.content);
        int sdkInt = Build.VERSION.SDK_INT;
        // API 31 and above use an insets controller. From API 33 the window also draws behind the
        // system bars and gets a cutout mode, and the changed attributes have to be written back
        // with setAttributes to take effect.
        if (sdkInt >= 31) {
            if (sdkInt >= 33) {
                CoroutineRunner.setDecorFitsSystemWindows(getWindow(), false);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                WindowAttributesHelper.applyCutoutMode(attributes);
                getWindow().setAttributes(attributes);
            }
            Window window = getWindow();
            ActivityHolder holder = new ActivityHolder(contentView);
            int currentSdk = Build.VERSION.SDK_INT;
            InsetsControllerCompat insetsController;
            // Pick the system bars controller for the running API level
            if (currentSdk >= 35) {
                insetsController = new InsetsControllerApi35(window, holder);
            } else if (currentSdk >= 30) {
                insetsController = new InsetsControllerApi30(window, holder);
            } else if (currentSdk >= 26) {
                insetsController = new InsetsControllerApi26(window, holder);
            } else if (currentSdk >= 23) {
                insetsController = new InsetsControllerApi23(window, holder);
            } else {
                insetsController = new InsetsControllerApi20(window, holder);
            }
            InsetsListener insetsListener = new InsetsListener(13);
            WeakHashMap viewStates = ViewCompatCache.entries;
            ViewInsetsHelper.setOnApplyWindowInsetsListener(contentView, insetsListener);
            // When fullscreen, the bars are hidden with sticky behaviour; otherwise they are shown
            // again. requestApplyInsets makes the listener set above run right away rather than at
            // the next layout pass.
            if (fullscreen) {
                insetsController.hideSystemBars();
                insetsController.setBehaviorSticky();
            } else {
                insetsController.show(1);
            }
            ViewInsetsHelper.requestApplyInsets(contentView);
            return;
        }
        // Below API 31, fullscreen uses FLAG_FULLSCREEN, removes the insets listener and resets
        // the content padding to 0. The non-fullscreen path clears the flag and installs
        // InsetsListener 14.
        if (fullscreen) {
            getWindow().addFlags(1024); // WindowManager.LayoutParams.FLAG_FULLSCREEN
            WeakHashMap viewStates = ViewCompatCache.entries;
            ViewInsetsHelper.setOnApplyWindowInsetsListener(contentView, null);
            contentView.setPadding(0, 0, 0, 0);
            return;
        }
        getWindow().clearFlags(1024);
        InsetsListener insetsListener = new InsetsListener(14);
        WeakHashMap viewStates = ViewCompatCache.entries;
        ViewInsetsHelper.setOnApplyWindowInsetsListener(contentView, insetsListener);
    }

    public final String[] getPanelTags() {
        // The order is left, top, right, bottom, desktop. String.valueOf turns a missing tag into
        // the text "null".
        String leftPanelTag = String.valueOf(leftPanel.getTag());
        String topPanelTag = String.valueOf(topPanel.getTag());
        String rightPanelTag = String.valueOf(rightPanel.getTag());
        String bottomPanelTag = String.valueOf(bottomPanel.getTag());
        String desktopPanelTag = String.valueOf(desktopPanel.getTag());
        return new String[]{leftPanelTag, topPanelTag, rightPanelTag, bottomPanelTag, desktopPanelTag};
    }

    /**
     * Checked one by one in onResume, where WRITE_EXTERNAL_STORAGE and ACCESS_BACKGROUND_LOCATION
     * are each skipped on some API levels.
     */
    public final String[] requiredPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO"
    };
    /**
     * Registered as fields for the same reason as writeSettingsLauncher; results go to
     * SpeedActionCallback with selectors 1 and 2.
     */
    public final ActivityResultLauncher permissionLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SpeedActionCallback(this, 1));
    public final ActivityResultLauncher overlayLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SpeedActionCallback(this, 2));

    /**
     * The keys that transferSettings moves into back_app and migrateSettings copies back;
     * font_widget from "Setting" is carried separately alongside them.
     */
    public final List prefKeys = Arrays.asList(new String[]{"Checked_Start_Player", "old_app", "autorun_app_new1"});

    /**
     * Copies each listed key from the backup prefs1 into prefs2, keeping its stored type. Values
     * of any type other than the five handled, such as string sets, are skipped, and keys missing
     * from prefs1 are left alone in prefs2.
     */
    public final void migrateSettings(SharedPreferences prefs2, SharedPreferences prefs1) {
        // Get the editor for the destination preferences
        SharedPreferences.Editor editor = prefs2.edit();

        // Iterate through all predefined keys that need migration
        for (String key : (List<String>) this.prefKeys) {
            // Check if the source preferences contain the current key
            if (prefs1.contains(key)) {
                Object value = prefs1.getAll().get(key); // Get the raw value

                // Copy the value to the destination preferences based on its data type
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                }
            }
        }

        // Apply all changes made to the destination editor
        editor.apply();

        // Restore the widget font from the source preferences
        this.getSharedPreferences("Setting", MODE_PRIVATE).edit()
                .putInt("font_widget", prefs1.getInt("font_widget", 0))
                .apply();

        // On API 24 and above the backup is cleared through LocaleListHelper.clearBackupPrefs.
        // Below that, prefs1 is cleared directly, which also removes its "create" marker, so a
        // later return to the free state can take a new backup.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleListHelper.clearBackupPrefs(this);
        } else {
            prefs1.edit().clear().apply();
        }
    }

    /**
     * Only permissions[0] is examined, so the array must hold at least one entry.
     * Fragment_Up_Windows is cleared on API 23 and above only when overlays are allowed or the
     * MANAGE_OVERLAY_PERMISSION preference is false; otherwise it stays queued. color_theme and
     * welcome_window are cleared at once.
     */
    public final void handlePermissions(String[] permissions) {
        ArrayList permissionsList = new ArrayList(Arrays.asList(permissions));

        // 1. Specific Permission Check (Overlay)
        if (((String) permissionsList.get(0)).equals("Fragment_Up_Windows")) {
            if (Build.VERSION.SDK_INT >= 23) // Android 6.0 (API 23)
            {
                if (Settings.canDrawOverlays(this) || !this.widgetPrefs.getBoolean(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION", true)) {
                    AppSettingsHelper helper = this.getSettingsHelper();
                    String permissionKey = (String) permissionsList.get(0);
                    SharedPreferences prefs = this.widgetPrefs;
                    helper.getClass();
                    AppSettingsHelper.updatePermissionList(
                            permissionKey, this.pendingRequests, 0, prefs);
                }
            } else {
                AppSettingsHelper helper = this.getSettingsHelper();
                String permissionKey = (String) permissionsList.get(0);
                SharedPreferences prefs = this.widgetPrefs;
                helper.getClass();
                AppSettingsHelper.updatePermissionList(
                        permissionKey, this.pendingRequests, 0, prefs);
            }
        } else if (((String) permissionsList.get(0)).equals("color_theme")) { // Color/Theme Check
            AppSettingsHelper helper = this.getSettingsHelper();
            String permissionKey = (String) permissionsList.get(0);
            SharedPreferences prefs = this.widgetPrefs;
            helper.getClass();
            AppSettingsHelper.updatePermissionList(
                    permissionKey, this.pendingRequests, 0, prefs);
        } else if (((String) permissionsList.get(0)).equals("welcome_window")) { // Welcome Check
            AppSettingsHelper helper = this.getSettingsHelper();
            String permissionKey = (String) permissionsList.get(0);
            SharedPreferences prefs = this.widgetPrefs;
            helper.getClass();
            AppSettingsHelper.updatePermissionList(
                    permissionKey, this.pendingRequests, 0, prefs);
        } else {
            // 2. General Permission Check (Preference is OFF)
            boolean isPreferenceOn = this.widgetPrefs.getBoolean(
                    (String) permissionsList.get(0), true);
            // Any other key is cleared when its own preference is false. Otherwise the whole array
            // goes to the system dialog with request code 1, and the answer arrives in
            // onRequestPermissionsResult.
            if (!isPreferenceOn) {
                AppSettingsHelper helper = this.getSettingsHelper();
                String permissionKey = (String) permissionsList.get(0);
                SharedPreferences prefs = this.widgetPrefs;
                helper.getClass();
                AppSettingsHelper.updatePermissionList(
                        permissionKey, this.pendingRequests, 0, prefs);
            } else {
                // 3. Request the System Permission
                ColorResolver.requestPermissions(this, permissions, 1); // 1 = request code
            }
        }

        // 4. Post-Processing
        if (this.pendingRequests.isEmpty()) {
            // This also runs right after a system request has been sent, before its answer
            // arrives, so the current step stays on the desktop panel meanwhile.
            this.handler.post(this.showContentRunnable);
        } else {
            this.refreshDesktop();
        }
    }

    /**
     * Marks the first key as met with status 0; any further entries are ignored, and the array
     * must not be empty.
     */
    public final void handleGrantedPermissions(String[] grantedPermissions) {
        // 1. Update Permission State
        ArrayList permissionsList = new ArrayList(Arrays.asList(grantedPermissions));
        int statusCode = 0;

        AppSettingsHelper helper = this.getSettingsHelper();
        String permissionKey = (String) permissionsList.get(0);
        SharedPreferences prefs = this.widgetPrefs;
        helper.getClass();
        AppSettingsHelper.updatePermissionList(
                permissionKey, this.pendingRequests, statusCode, prefs);

        // 2. Post-Processing
        if (this.pendingRequests.isEmpty()) {
            this.handler.post(this.showContentRunnable);
        } else {
            this.refreshDesktop();
        }
    }

    /**
     * Displays the dialog promoting the premium ("Crown") version,
     * with options to buy or to close the dialog.
     */
    public final void showCrownDialog() {
        // 1. Initialize the dialog builder
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        // 2. Set dialog message and title
        builder.setMessageRes(R.string.crown_dialog_title);
        builder.setTitleRes(R.string.crown_dialog);

        // 3. Set the icon
        AlertDialogParams params = (AlertDialogParams) builder.params;
        // The icon is set directly on the builder's params. The neutral button leads to buying
        // through DialogClickListener3 selector 2, and the negative button closes the dialog.
        params.iconId = R.drawable.ic_crown; // Crown icon for premium branding

        // 4. Set action buttons
        builder.setNeutralButtonRes(R.string.crown_dialog_buy, new DialogClickListener3(this, 2));
        builder.setNegativeButtonRes(R.string.close, new DismissListener(13));

        // 5. Display the dialog
        builder.show();
    }

    /**
     * -1 hides the label; any other value is shown as text, so 7 shows "7". The view is looked up
     * inside baseLayout on every call, and nothing happens when it is missing.
     */
    public final void showVolume(int vol) {
        AppCompatTextView volumeText = (AppCompatTextView) this.baseLayout.findViewById(R.id.volume_text);
        if (vol == -1) {
            if (volumeText != null) {
                volumeText.setVisibility(View.GONE);
            }
        } else if (volumeText != null) {
            volumeText.setVisibility(View.VISIBLE);
            volumeText.setText("" + vol);
        }
    }

    public final void showToDialog() {
        // 1. Initialize the dialog builder
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        // 2. Set the main message
        builder.setMessage(R.string.to_message);

        // 3. Create and configure a custom view for the dialog (headline + icon)
        LinearLayout linearLayout = new LinearLayout(this);
        // setPadding and setMargins take raw pixels, not dp, so the 16 px spacing looks smaller on
        // denser screens.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(16, 16, 16, 16); // Internal padding
        linearLayout.setGravity(Gravity.CENTER);

        // 4. Create and configure the icon view
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_to);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(16, 16, 16, 16);
        icon.setLayoutParams(iconParams);

        // 5. Create and configure the text view
        TextView titleTextView = new TextView(this);
        titleTextView.setText(R.string.to_title);
        titleTextView.setTextSize(20.0F);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.WHITE);

        // 6. Combine text and icon into the custom view
        linearLayout.addView(icon);
        linearLayout.addView(titleTextView);
        ((AlertDialogParams) builder.params).view = linearLayout; // Set the custom view

        // 7. Set action buttons
        builder.setNegativeButton(R.string.to_later, new DismissListener(15));
        // The positive button opens through DialogClickListener3 selector 6. The button colours
        // are applied only after show().
        builder.setPositiveButton(R.string.to_open, new DialogClickListener3(this, 6));

        // 8. Build and display the dialog
        AlertDialog2 dialog = builder.create();
        dialog.show();

        // 9. Customize button colors
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ColorResolver.getColor(this, R.color.color_green));
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ColorResolver.getColor(this, R.color.list_view_bg));
    }

    /**
     * Each non-null argument acts on one panel or dialog, and null leaves that one untouched, so
     * several can be changed in one call. closeIntent is used only by the bottom panel.
     */
    public final void applyPanelActions(String leftPanelAction, String centerPanelAction,
                                   String rightPanelAction, String bottomPanelAction, String desktopPanelAction,
                                   String warningDialogAction, Intent closeIntent) {
        // --- LEFT PANEL ---
        if (leftPanelAction != null) {
            AppSettingsHelper permissionHelper = getSettingsHelper();
            FrameLayout panel = this.leftPanel;
            Lifecycle_SpeedActiviti fragmentSwitcher = this.fragmentSwitcher;
            permissionHelper.getClass();

            int switchKey = -1;

            // The switch matches on hashCode and then confirms with equals: "1" hashes to 49 and
            // "2" to 50. "1" puts a SaveLoadFragment into the left panel under the tag
            // top_edit_mode. "2" sets switchKey 1, which has no case, so nothing happens.
            switch (leftPanelAction.hashCode()) {

                case 49:  // "1"
                    if (leftPanelAction.equals("1")) {
                        switchKey = 0;
                    }
                    break;

                case 50:  // "2"
                    if (leftPanelAction.equals("2")) {
                        switchKey = 1;
                    }
                    break;
            }

            switch (switchKey) {
                // EDIT MODE -------------------------------------------------------
                case 0:
                    AppSettingsHelper.ensureVisible(panel);
                    SaveLoadFragment fragment = new SaveLoadFragment();
                    fragmentSwitcher.replaceFragment(R.id.setting_left_panel, fragment, "top_edit_mode");
                    panel.setTag("top_edit_mode");
                    break;
            }

        }


        // --- TOP PANEL ---
        if (centerPanelAction != null) {
            AppSettingsHelper permissionHelper = getSettingsHelper();
            FrameLayout panel = this.topPanel;
            Lifecycle_SpeedActiviti fragmentSwitcher = this.fragmentSwitcher;
            permissionHelper.getClass();

            // "remove" and "clear" both remove the fragment named by the panel tag unless that tag
            // is null or "none", and both set the tag to "none"; only "remove" also hides the
            // panel. The other actions make the panel visible and replace its fragment.
            switch (centerPanelAction) {
                // EDIT MODE -------------------------------------------------------
                case "top_edit_mode":
                    AppSettingsHelper.ensureVisible(panel);
                    SaveLoadFragment fragment1 = new SaveLoadFragment();
                    fragmentSwitcher.replaceFragment(R.id.setting_top_panel, fragment1, "top_edit_mode");
                    panel.setTag("top_edit_mode");
                    break;

                // TOP PANEL REMOVE ACTION --------------------------------------------------------
                case "remove":
                    Object currentTag = panel.getTag();
                    if (currentTag != null && !currentTag.equals("none")) {
                        fragmentSwitcher.removeFragment(String.valueOf(panel.getTag()));
                    }
                    panel.setTag("none");
                    panel.setVisibility(View.GONE);
                    break;

                case "top_panel_choes":
                    AppSettingsHelper.ensureVisible(panel);
                    ThemePanelFragment fragment2 = new ThemePanelFragment();
                    fragmentSwitcher.replaceFragment(R.id.setting_top_panel, fragment2, "top_panel_choes");
                    panel.setTag("top_panel_choes");
                    break;

                case "clear":
                    Object currentTag1 = panel.getTag();
                    if (currentTag1 != null && !currentTag1.equals("none")) {
                        // Only remove the fragment, do not change visibility here
                        fragmentSwitcher.removeFragment(String.valueOf(panel.getTag()));
                    }
                    panel.setTag("none");
                    break;

                // REMOVE PANEL EDIT MODE ---------------------------------------------------------
                case "remove_panel":
                    AppSettingsHelper.ensureVisible(panel);
                    RemovePanelFragment fragment3 = new RemovePanelFragment();
                    fragmentSwitcher.replaceFragment(R.id.setting_top_panel, fragment3, "remove_panel");
                    panel.setTag("remove_panel");
                    break;

            }
        }

        // --- RIGHT PANEL ---
        if (rightPanelAction != null) {
            AppSettingsHelper permissionHelper = getSettingsHelper();
            FrameLayout panel = this.rightPanel;
            Lifecycle_SpeedActiviti fragmentSwitcher = this.fragmentSwitcher;
            permissionHelper.getClass();
            // The right, bottom and desktop panels are handed to static AppSettingsHelper methods
            // together with the fragment switcher.
            AppSettingsHelper.showRightPanel(panel, fragmentSwitcher, rightPanelAction);
        }

        // --- BOTTOM PANEL ---
        if (bottomPanelAction != null) {
            AppSettingsHelper permissionHelper = getSettingsHelper();
            FrameLayout panel = this.bottomPanel;
            Lifecycle_SpeedActiviti fragmentSwitcher = this.fragmentSwitcher;
            permissionHelper.getClass();
            AppSettingsHelper.showBottomPanel(panel, fragmentSwitcher, bottomPanelAction, closeIntent);
        }

        // --- DESKTOP PANEL ---
        if (desktopPanelAction != null) {
            AppSettingsHelper permissionHelper = getSettingsHelper();
            desktop_panel panel = this.desktopPanel;
            Lifecycle_SpeedActiviti fragmentSwitcher = this.fragmentSwitcher;
            permissionHelper.getClass();
            AppSettingsHelper.showCenterPanel(panel, fragmentSwitcher, desktopPanelAction);
        }

        // --- THEME DIALOGS ---
        if (warningDialogAction != null) {
            AlertDialogBuilder builder;
            AlertDialogParams params;
            AlertDialog2 dialog;

            // Every dialog here cannot be cancelled and has an OK neutral button. No_APP names the
            // missing package in its message. OldApp and OldTheme add a negative update button
            // through DialogClickListener3 selectors 1 and 0. The colours are applied after
            // show().
            switch (warningDialogAction) {

                // NO APP DIALOG ---------------------------------------------------------------------
                case "No_APP":
                    builder = new AlertDialogBuilder(this);
                    params = (AlertDialogParams) builder.params;
                    params.title = this.getString(R.string.no_theme_title);
                    builder.applyStyle();
                    params.message =
                            this.getString(R.string.no_theme) + " " + MyMethods.appPackage + " " +
                                    this.getString(R.string.no_theme_next);
                    params.cancelable = false;

                    builder.setNeutralButtonRes(android.R.string.ok, new DismissListener(12));

                    dialog = builder.create();
                    dialog.show();

                    Button noAppPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    noAppPositive.setTextColor(ColorResolver.getColor(this, R.color.textcolor_normal));
                    break;

                // OLD APP DIALOG --------------------------------------------------------------------
                case "OldApp":
                    builder = new AlertDialogBuilder(this);
                    params = (AlertDialogParams) builder.params;
                    params.title = this.getString(R.string.old_version_APP_title);
                    builder.applyStyle();
                    params.message = this.getString(R.string.old_version_APP);
                    params.cancelable = false;

                    builder.setNeutralButtonRes(android.R.string.ok, new DismissListener(12));

                    builder.setNegativeButtonRes(R.string.update_APP, new DialogClickListener3(this, 1));

                    dialog = builder.create();
                    dialog.show();

                    Button oldAppNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    oldAppNegative.setTextColor(ColorResolver.getColor(this, R.color.textcolor_normal));
                    Button oldAppPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    oldAppPositive.setTextColor(ColorResolver.getColor(this, R.color.color_slide_text_title));
                    break;

                // OLD THEME DIALOG -------------------------------------------------------------------
                case "OldTheme":
                    builder = new AlertDialogBuilder(this);
                    params = (AlertDialogParams) builder.params;
                    params.title = this.getString(R.string.old_version_theme_title);
                    builder.applyStyle();
                    params.message = this.getString(R.string.old_version_theme);
                    params.cancelable = false;

                    builder.setNeutralButtonRes(android.R.string.ok, new DismissListener(12));

                    builder.setNegativeButtonRes(R.string.update_theme, new DialogClickListener3(this, 0));

                    dialog = builder.create();
                    dialog.show();

                    Button oldThemeNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    oldThemeNegative.setTextColor(ColorResolver.getColor(this, R.color.textcolor_normal));
                    Button oldThemePositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    oldThemePositive.setTextColor(ColorResolver.getColor(this, R.color.color_slide_text_title));
                    break;
            }
        }
    }

    public final AppSettingsHelper getSettingsHelper() {
        // Created lazily on first use and then reused for the life of the activity.
        if (this.settingsHelper == null) {
            this.settingsHelper = new AppSettingsHelper(27);
        }

        return this.settingsHelper;
    }

    /**
     * The context is rebuilt whenever MyMethods.appPackage differs from the cached key. The
     * built-in theme uses this activity itself.
     */
    public final Context getThemeContext() {
        // Rebuilt only when MyMethods.appPackage differs from the cached key or nothing is cached.
        // For an external package the context comes from createPackageContext.
        if (this.themeContext == null || !this.cachedContextTheme.equals(MyMethods.appPackage)) {
            this.cachedContextTheme = MyMethods.appPackage; // Update cache key
            if (MyMethods.appPackage.equals(getResources().getString(R.string.ThemeChoes))) {
                this.themeContext = this; // Use the Activity's context
            } else {
                try {
                    // Create a context from the external theme package
                    this.themeContext = this.createPackageContext(MyMethods.appPackage, 3); // 3 = CONTEXT_IGNORE_SECURITY | CONTEXT_INCLUDE_CODE
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        return this.themeContext;  // Return cached context
    }

    public final LayoutInflater getThemeInflater() {
        // Each rebuild creates a new ThemeInflater, which matters because a LayoutInflater accepts
        // setFactory2 only once. For an external theme, resourceHelper is built from
        // getThemeResources before the ThemeLayoutInflater is created.
        if (this.themeInflater == null || !this.cachedInflaterTheme.equals(MyMethods.appPackage)) {
            this.cachedInflaterTheme = MyMethods.appPackage; // Update cache key
            if (this.cachedInflaterTheme.equals(getResources().getString(R.string.ThemeChoes))) {

                // 1. If it is the base/internal theme, use the internal inflater
                ThemeInflater internalInflater = new ThemeInflater(this);
                this.themeInflater = internalInflater;
                this.themeInflater.setFactory2(new CustomViewInflater()); // Register custom view factory

            } else {

                // 2. If it is an external theme
                this.resourceHelper = new MultiHolder(this, 23, getThemeResources());
                ThemeLayoutInflater externalInflater = new ThemeLayoutInflater(this, this);

                this.themeInflater = externalInflater;
            }
        }

        return this.themeInflater; // Return cached inflater
    }

    public final Resources getThemeResources() {
        // External resources come from getResourcesForApplication. onCreate treats a null result
        // as a missing theme package (No_APP).
        if (!this.cachedResourcesTheme.equals(MyMethods.appPackage) || this.themeResources == null) {
            this.cachedResourcesTheme = MyMethods.appPackage; // Update cache key
            if (this.cachedResourcesTheme.equals(getResources().getString(R.string.ThemeChoes))) {

                // 1. If it is the base/internal theme
                this.themeResources = this.getResources(); // Use application's default resources

            } else {

                // 2. If it is an external theme
                try {
                    // Look up the resources of the external theme package
                    this.themeResources = this.getPackageManager().getResourcesForApplication(MyMethods.appPackage);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        return this.themeResources; // Return cached resources
    }

    public final void refreshDesktop() {
        // Does nothing unless the activity is resumed. An empty queue leads to the theme layout;
        // otherwise a queued setup step is shown.
        if (Speed_Activity.isResumed) {
            if (this.pendingRequests.isEmpty()) {
                Intent serviceIntent;
                // lastTag "none" leads to a reload. A missing fragment with key not equal to
                // lastTag also reloads, while a missing fragment with key equal to lastTag gets a
                // new SpeedPagerFragment. An existing fragment with a different key reloads, and
                // one that is no longer added is put back. A reload removes the desktop fragment,
                // sets the tag to "none" and sends actionBD 1 to SaveLoad_Service.
                if (!SaveLoad_Service.lastTag.equals("none")) {
                    BaseFragment currentFragment = this.fragmentManager.findFragmentByTag(this.getThemeKey());
                    if (currentFragment == null) {
                        if (!this.getThemeKey().equals(SaveLoad_Service.lastTag)) {
                            if (!this.desktopPanel.getTag().equals("none")) {
                                this.fragmentSwitcher.removeFragment(String.valueOf(this.desktopPanel.getTag()));
                                this.desktopPanel.setTag("none");
                            }

                            serviceIntent = new Intent(this, SaveLoad_Service.class);
                            serviceIntent.putExtra("actionBD", 1);
                            // On API 26 and above the service start goes through
                            // NotificationChannelFactory.startForegroundService, since plain
                            // background service starts are restricted from that version; older
                            // versions use startService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                NotificationChannelFactory.startForegroundService(this, serviceIntent);
                            } else {
                                this.startService(serviceIntent);
                            }
                        } else {
                            SpeedPagerFragment fragment12 = new SpeedPagerFragment();

                            // Perform the fragment replacement
                            this.fragmentSwitcher.replaceFragment(R.id.desktop_panel, fragment12, this.getThemeKey());

                            // Update the panel status
                            this.desktopPanel.setTag(this.getThemeKey());

                            // The desktop has shown a loaded layout: from now on the start screen
                            // opens it at once, without the splash.
                            MyMethods.firstLoadFinished = true;

                            this.getThemeKey();

                            // Show the warning dialog
                            if (this.widgetPrefs.getBoolean("warning_view", true) && !this.widgetPrefs
                                    .getBoolean(this.getThemeKey(), true)) {
                                // The per-theme boolean stored under the theme key chooses between
                                // the two: false, with warning_view on, shows this warning. True,
                                // the default, adds PreviewFragment below when not in edit mode.
                                AlertDialogBuilder builder = new AlertDialogBuilder(this);

                                // Set dialog content
                                AlertDialogParams params = (AlertDialogParams) builder.params;
                                params.title = this.getString(R.string.warning);
                                builder.applyStyle();
                                params.message = this.getString(R.string.warning_title);
                                params.cancelable = false;

                                // Set buttons
                                builder.setNeutralButtonRes(android.R.string.ok, new DismissListener(12));
                                builder.setNegativeButtonRes(R.string.warning_not, new DialogClickListener3(this, 7));
                                AlertDialog2 dialog = builder.create();

                                // Show and style the dialog
                                dialog.show();
                                int color;

                                color = ColorResolver.getColor(this, R.color.textcolor_normal);
                                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                negativeButton.setTextColor(color);

                                color = ColorResolver.getColor(this, R.color.color_slide_text_title);
                                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(color);
                            }

                            if (!MyMethods.isActive && this.widgetPrefs.getBoolean(this.getThemeKey(), true)) {

                                // Show the preview fragment for the new theme
                                this.fragmentSwitcher.addPreviewFragment(R.id.desktop_panel, new PreviewFragment());
                            }
                        }
                    } else if (!this.getThemeKey().equals(SaveLoad_Service.lastTag)) {
                        if (!this.desktopPanel.getTag().equals("none")) {
                            this.fragmentSwitcher.removeFragment(String.valueOf(this.desktopPanel.getTag()));
                            this.desktopPanel.setTag("none");
                        }

                        serviceIntent = new Intent(this, SaveLoad_Service.class);
                        serviceIntent.putExtra("actionBD", 1);
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannelFactory.startForegroundService(this, serviceIntent);
                        } else {
                            this.startService(serviceIntent);
                        }
                    } else if (!currentFragment.isAdded()) {
                        // The fragment is still known to the manager but no longer added: it is put back.
                        this.fragmentSwitcher.replaceFragment(R.id.desktop_panel, currentFragment, this.getThemeKey());
                        this.desktopPanel.setTag(this.getThemeKey());
                        this.getThemeKey();
                    }
                } else {
                    if (!this.desktopPanel.getTag().equals("none")) {
                        this.fragmentSwitcher.removeFragment(String.valueOf(this.desktopPanel.getTag()));
                        this.desktopPanel.setTag("none");
                    }

                    serviceIntent = new Intent(this, SaveLoad_Service.class);
                    serviceIntent.putExtra("actionBD", 1);
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannelFactory.startForegroundService(this, serviceIntent);
                    } else {
                        this.startService(serviceIntent);
                    }
                }
            } else {
                // The step returned by MessageBuilder.getFromEnd(1, pendingRequests) replaces the
                // desktop fragment only when its key differs from the desktop tag, so repeated
                // calls for the same step change nothing. A null key or a null desktop tag skips
                // the replacement.
                BaseFragment pendingFragment = (BaseFragment) MessageBuilder.getFromEnd(1, this.pendingRequests);
                AppSettingsHelper apps = this.getSettingsHelper();
                apps.getClass();
                String fragmentTag = AppSettingsHelper.permissionKeyOf(pendingFragment);
                if (fragmentTag != null && this.desktopPanel.getTag() != null && !this.desktopPanel
                        .getTag().equals(fragmentTag)) {
                    this.fragmentSwitcher.replaceFragment(R.id.desktop_panel, pendingFragment, fragmentTag);
                    this.desktopPanel.setTag(fragmentTag);
                }
            }
        }
    }

    public final String getThemeKey() {
        // Example: appPackage "pkg", themeName "theme2" and mode 1 give "pkg_theme2_1". An
        // external theme has an empty name, giving for instance "pkg__2".
        return MyMethods.appPackage + "_" + MyMethods.themeName + "_" + MyMethods.mode; // Concatenate with underscores
    }

    /**
     * Moves the listed keys out of prefs1 into the backup prefs2, and moves font_widget out of
     * "Setting" with a default of 0. A key is removed from prefs1 only after its value has been
     * copied; a value of another type hits continue and is neither copied nor removed. The backup
     * editor is applied before the source editor.
     */
    public final void transferSettings(SharedPreferences prefs1, SharedPreferences prefs2) {
        // Get writable editors: editor1 for the backup preferences, editor2 for the source preferences
        SharedPreferences.Editor editor1 = prefs2.edit();
        SharedPreferences.Editor editor2 = prefs1.edit();

        // 1. Handle widget font setting migration
        SharedPreferences settingPrefs = this.getSharedPreferences("Setting", MODE_PRIVATE);
        int oldFont = settingPrefs.getInt("font_widget", 0);

        // Save the font setting to the backup preferences
        editor1.putInt("font_widget", oldFont);

        // Remove the font setting from the "Setting" preferences
        settingPrefs.edit().remove("font_widget").apply();

        // 2. Iterate and move the listed settings
        Map allPrefs = prefs1.getAll();

        for (Object key : this.prefKeys) {
            Object value = allPrefs.get(key);
            if (value != null) {
                // Determine the data type and copy the value to the backup preferences
                if (value instanceof String) {
                    editor1.putString((String) key, (String) value);
                } else if (value instanceof Boolean) {
                    editor1.putBoolean((String) key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor1.putInt((String) key, (Integer) value);
                } else if (value instanceof Long) {
                    editor1.putLong((String) key, (Long) value);
                } else {
                    if (!(value instanceof Float)) {
                        continue;
                    }

                    editor1.putFloat((String) key, (Float) value);
                }

                // Remove the key from the source preferences after copying
                editor2.remove((String) key);
            }
        }

        // 3. Apply changes to both preference sets
        editor1.apply();
        editor2.apply();
    }


}
