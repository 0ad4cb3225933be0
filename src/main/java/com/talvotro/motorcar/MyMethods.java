/*
 * Holds process-wide state for the app and formats it for display. The fields hold trip counters,
 * alarm values, colours, theme data and flags, and other classes read and write them. onCreate
 * loads "widget_pref" into these fields, may install a crash handler, decrypts two embedded values
 * into Speed_Activity.pendingItems, restores the reference point in MyService and works out
 * weekOld. It also registers this object on ProcessOwner's registry, so onStart and onStop track
 * whether the app is in the foreground. getWidget turns a numeric display code into text through
 * getTime and getDistance, and needs the unit arrays that onCreate loads.
 */
package com.talvotro.motorcar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;

import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.MapKitFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ActionType;
import unnamed.BaseContextHook;
import unnamed.CrashHandler;
import unnamed.DispatchRunnable2;
import unnamed.LifecycleCallbacks;
import unnamed.LifecycleProvider;
import unnamed.ProcessOwner;
import unnamed.SpeedThresholds;

/**
 * The Application object and a LifecycleCallbacks observer at once. onCreate adds it to
 * ProcessOwner.instance.registry, and from then on the process-level onStart and onStop drive
 * activityVisible, handler and delayedTask.
 */
public class MyMethods extends Application implements LifecycleCallbacks {
    /**
     * Labels loaded from R.array.time in onCreate. getTime reads index 3 after days, 0 after
     * hours, 1 after minutes and 2 after seconds, and getWidget uses index 2 as the label of every
     * alarm value.
     */
    public static String[] timeUnits;
    public static String Speed;
    /** A picker result (applications_menu) waiting for the fragment whose id is lastIndex. */
    public static Intent intent;
    /**
     * Unit labels from R.array.gps_km, indexed by MyService.speedUnitIndex. getWidget appends them
     * to speeds and to period distances scaled by SpeedThresholds.unitFactors with the same index.
     */
    public static String[] distanceUnits;
    /**
     * This and the next three colours are read in onCreate from "color_wallpaper", "color_widget",
     * "color_name" and "color_title", with 0 when the key is missing.
     */
    public static int wallpaperColor;
    public static int widgetColor;
    public static int nameColor;
    public static int titleColor;
    /**
     * Shared result buffer of getDistance. It keeps the last string built, so a call with
     * speedUnitIndex other than 0 or 1 returns that earlier string unchanged.
     */
    public static String distanceFormat;
    public static boolean widgetBind;
    public static int state;
    /**
     * Decoded once, when the class loads, with flag 2 (Base64.NO_WRAP). onCreate decrypts this
     * value and the next one into Speed_Activity.pendingItems.
     */
    public static final byte[] cipherText1 = Base64.decode("SY40Go92Ek2Qm75xM3PYshJX7ulowhHyIUb58hjmFNM=", 2);
    public static final byte[] cipherText2 = Base64.decode("rRsnj5v6nfAQx/N2ZO4LgdBOsHTsdTSZpMickJ750cM=", 2);
    public static int NavigationWidget_mode = 1;
    public static String Navigation_Package = "com.talvotro.motorcar";
    public static String widget_theme = "theme2";
    public static final Boolean DEBUG_MODE = false;
    final static int colorCustom1 = -16743937;
    public static int HudWidget_accent = colorCustom1;
    public static int plus_one = 0;
    public static float HudWidget_HorizontalMove = 0.6f;
    public static boolean HudWidget_on_off = true;
    public static float font_scale = 1.0f;
    public static int WidgetTextAlign = 0;
    public static int lastWidgetTextAlign = -1;
    /**
     * Four layout ids; indexes 2 and 3 give the same layout.
     */
    public static final int[] resource_menu = {R.layout.slide_menu, R.layout.slide_menu_1, R.layout.slide_menu_2, R.layout.slide_menu_2};
    /**
     * 251 drawables in order, so index n gives drawable s<n> for n from 0 to 250.
     */
    public static final int[] id = {R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9,
            R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15,
            R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21,
            R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27,
            R.drawable.s28, R.drawable.s29, R.drawable.s30, R.drawable.s31, R.drawable.s32, R.drawable.s33,
            R.drawable.s34, R.drawable.s35, R.drawable.s36, R.drawable.s37, R.drawable.s38, R.drawable.s39,
            R.drawable.s40, R.drawable.s41, R.drawable.s42, R.drawable.s43, R.drawable.s44, R.drawable.s45,
            R.drawable.s46, R.drawable.s47, R.drawable.s48, R.drawable.s49, R.drawable.s50, R.drawable.s51,
            R.drawable.s52, R.drawable.s53, R.drawable.s54, R.drawable.s55, R.drawable.s56, R.drawable.s57,
            R.drawable.s58, R.drawable.s59, R.drawable.s60, R.drawable.s61, R.drawable.s62, R.drawable.s63,
            R.drawable.s64, R.drawable.s65, R.drawable.s66, R.drawable.s67, R.drawable.s68, R.drawable.s69,
            R.drawable.s70, R.drawable.s71, R.drawable.s72, R.drawable.s73, R.drawable.s74, R.drawable.s75,
            R.drawable.s76, R.drawable.s77, R.drawable.s78, R.drawable.s79, R.drawable.s80, R.drawable.s81,
            R.drawable.s82, R.drawable.s83, R.drawable.s84, R.drawable.s85, R.drawable.s86, R.drawable.s87,
            R.drawable.s88, R.drawable.s89, R.drawable.s90, R.drawable.s91, R.drawable.s92, R.drawable.s93,
            R.drawable.s94, R.drawable.s95, R.drawable.s96, R.drawable.s97, R.drawable.s98, R.drawable.s99,
            R.drawable.s100, R.drawable.s101, R.drawable.s102, R.drawable.s103, R.drawable.s104, R.drawable.s105,
            R.drawable.s106, R.drawable.s107, R.drawable.s108, R.drawable.s109, R.drawable.s110, R.drawable.s111,
            R.drawable.s112, R.drawable.s113, R.drawable.s114, R.drawable.s115, R.drawable.s116, R.drawable.s117,
            R.drawable.s118, R.drawable.s119, R.drawable.s120, R.drawable.s121, R.drawable.s122, R.drawable.s123,
            R.drawable.s124, R.drawable.s125, R.drawable.s126, R.drawable.s127, R.drawable.s128, R.drawable.s129,
            R.drawable.s130, R.drawable.s131, R.drawable.s132, R.drawable.s133, R.drawable.s134, R.drawable.s135,
            R.drawable.s136, R.drawable.s137, R.drawable.s138, R.drawable.s139, R.drawable.s140, R.drawable.s141,
            R.drawable.s142, R.drawable.s143, R.drawable.s144, R.drawable.s145, R.drawable.s146, R.drawable.s147,
            R.drawable.s148, R.drawable.s149, R.drawable.s150, R.drawable.s151, R.drawable.s152, R.drawable.s153,
            R.drawable.s154, R.drawable.s155, R.drawable.s156, R.drawable.s157, R.drawable.s158, R.drawable.s159,
            R.drawable.s160, R.drawable.s161, R.drawable.s162, R.drawable.s163, R.drawable.s164, R.drawable.s165,
            R.drawable.s166, R.drawable.s167, R.drawable.s168, R.drawable.s169, R.drawable.s170, R.drawable.s171,
            R.drawable.s172, R.drawable.s173, R.drawable.s174, R.drawable.s175, R.drawable.s176, R.drawable.s177,
            R.drawable.s178, R.drawable.s179, R.drawable.s180, R.drawable.s181, R.drawable.s182, R.drawable.s183,
            R.drawable.s184, R.drawable.s185, R.drawable.s186, R.drawable.s187, R.drawable.s188, R.drawable.s189,
            R.drawable.s190, R.drawable.s191, R.drawable.s192, R.drawable.s193, R.drawable.s194, R.drawable.s195,
            R.drawable.s196, R.drawable.s197, R.drawable.s198, R.drawable.s199, R.drawable.s200, R.drawable.s201,
            R.drawable.s202, R.drawable.s203, R.drawable.s204, R.drawable.s205, R.drawable.s206, R.drawable.s207,
            R.drawable.s208, R.drawable.s209, R.drawable.s210, R.drawable.s211, R.drawable.s212, R.drawable.s213,
            R.drawable.s214, R.drawable.s215, R.drawable.s216, R.drawable.s217, R.drawable.s218, R.drawable.s219,
            R.drawable.s220, R.drawable.s221, R.drawable.s222, R.drawable.s223, R.drawable.s224, R.drawable.s225,
            R.drawable.s226, R.drawable.s227, R.drawable.s228, R.drawable.s229, R.drawable.s230, R.drawable.s231,
            R.drawable.s232, R.drawable.s233, R.drawable.s234, R.drawable.s235, R.drawable.s236, R.drawable.s237,
            R.drawable.s238, R.drawable.s239, R.drawable.s240, R.drawable.s241, R.drawable.s242, R.drawable.s243,
            R.drawable.s244, R.drawable.s245, R.drawable.s246, R.drawable.s247, R.drawable.s248, R.drawable.s249,
            R.drawable.s250};
    /*
     * Trip statistics. Index 1 is this trip (since MyService started or the trip was reset), 2
     * today, 3 this week, 4 this month, 5 all time; MyService raises all five, DataSyncTask loads
     * 2..5 from the Save_Value table. extra_dist2..5, offset_time..offset_time4 and
     * extra_pauseTime2..5 are set so that adding plus_dist, plus_time and pauseSpare to them gives
     * the totals of periods 2..5. extra_dist, extra_time and extra_pauseTime count what was driven since the
     * last save to Save_Value; offset_dist is the resettable trip counter ("SchetchicProbeg").
     * plus_time counts seconds stopped and pauseSpare seconds moving (LocationUpdateRunnable).
     */
    public static double period_distance1 = 0d, period_distance2 = 0d, period_distance3 = 0d,
            period_distance4 = 0d, period_distance5 = 0d;
    public static float extra_dist, offset_dist, extra_dist2, extra_dist3, extra_dist4, extra_dist5;
    public static int extra_time, offset_time2, offset_time3, offset_time4;
    public static int extra_pauseTime, extra_pauseTime2, extra_pauseTime3, extra_pauseTime4, extra_pauseTime5;
    /**
     * 100 means unset here: getWidget shows "---" for a value still equal to 100 and the value
     * itself otherwise.
     */
    public static double DistanceAlarm5minutes = 100, DistanceAlarm15minutes = 100, DistanceAlarm30minutes = 100,
            DistanceAlarm45minutes = 100, DistanceAlarm60minutes = 100;
    /**
     * Unset value is 200, checked the same way by getWidget cases 36 to 40.
     */
    public static double TimeAlarmUnits1 = 200, TimeAlarmUnits5 = 200, TimeAlarmUnits15 = 200,
            TimeAlarmUnits30 = 200, TimeAlarmUnits45 = 200;
    /**
     * Unset value is 300, checked by getWidget cases 41 to 45.
     */
    public static double TimeDistanceAlarmUnits1 = 300, TimeDistanceAlarmUnits5 = 300, TimeDistanceAlarmUnits15 = 300,
            TimeDistanceAlarmUnits30 = 300, TimeDistanceAlarmUnits45 = 300;
    /**
     * A time of 90 means unset. Cases 46 to 50 of getWidget print the time together with the
     * matching offset_distance, which is scaled into the chosen unit.
     */
    public static double TimeDistanceAlarmTime1 = 90, offset_distance1 = 0;
    public static double TimeDistanceAlarmTime2 = 90, offset_distance2 = 0;
    public static double TimeDistanceAlarmTime3 = 90, offset_distance3 = 0;
    public static double TimeDistanceAlarmTime4 = 90, offset_distance4 = 0;
    public static double TimeDistanceAlarmTime5 = 90, offset_distance5 = 0;
    public static float plus_dist;
    public static int plus_time;
    public static int pauseSpare;
    public static int offset_time;
    /**
     * Loaded in onCreate from "anim_screen", false by default.
     */
    public static boolean animScreen = false;
    public static boolean Notification_widget_on = false;
    /**
     * Ten keys. initMapKitWithRandomKey takes one per process start in a cycle and uses the list
     * size as the modulus.
     */
    public static final List<String> apiKeys = Arrays.asList(
            "YOUR_MAPKIT_API_KEY_1",
            "YOUR_MAPKIT_API_KEY_2",
            "YOUR_MAPKIT_API_KEY_3",
            "YOUR_MAPKIT_API_KEY_4",
            "YOUR_MAPKIT_API_KEY_5",
            "YOUR_MAPKIT_API_KEY_6",
            "YOUR_MAPKIT_API_KEY_7",
            "YOUR_MAPKIT_API_KEY_8",
            "YOUR_MAPKIT_API_KEY_9",
            "YOUR_MAPKIT_API_KEY_10"
    );

    /**
     * synchronized on the class together with initMapKitWithRandomKey. The flag is set only after
     * MapKitFactory.initialize returns, so a call that throws leaves it false and the next call
     * tries again.
     */
    public static boolean mapKitInitialized = false; // флаг, чтобы не инициализировать больше 1 раза
    /**
     * The key last handed to MapKitFactory.setApiKey, either the custom key or an entry of
     * apiKeys; it stays "" until the first initialization.
     */
    public static String currentApiKey = "";

    /**
     * onCreate overwrites it: true when "WeekAgo" is stored or when the install is more than seven
     * days old. Before onCreate it reads true.
     */
    public static boolean weekOld = true;
    /**
     * True once the desktop has finished its first load in this process; SpeedActivitiStart then
     * opens Speed_Activity at once instead of showing the splash again.
     */
    public static boolean firstLoadFinished = false;
    /**
     * The system animator duration scale (Settings.Global.ANIMATOR_DURATION_SCALE, 0 stored as 1),
     * set by Speed_Activity.onCreate. The app divides its animation durations by it.
     */
    public static float scale = 1.0f;
    /** Package of the chosen theme ("ThemeChoes"), whose resources hold the desktop layouts. */
    public static String appPackage = "";
    /** Layout name prefix of the chosen theme, e.g. "theme2"; "" for an external theme APK. */
    public static String themeName = "";
    /** Screen orientation of the desktop: 1 portrait, 2 landscape. */
    public static int mode = 2;
    /** True while the desktop is in edit mode. */
    public static boolean isActive = false;
    /**
     * Set true by onStart and false by onStop of the process lifecycle.
     */
    public static boolean activityVisible = true;
    /**
     * Raised by a widget just before it saves a change of its shown page (cycleIndex) and
     * animates it.
     */
    public static boolean widgetVisible = false;
    /** Day (true) or night (false) by the sun's elevation at the car; ServiceTimerTask sets it. */
    public static boolean enabled = true;
    /**
     * Screen brightness as a fraction 0.05..1 from the "Light_SP" range; set by ServiceTimerTask
     * and Dialog_Light, used by MyService and the settings windows.
     */
    public static float alphaLevel = 1.0f;
    /** Accent colour picked in ColorTheme (pref "color"); 0 means none picked. */
    public static int accentColor;
    /**
     * Item id of the fragment that opened applications_menu; its result waits in intent. -1 when
     * none is pending.
     */
    public static int lastIndex = -1;
    /** What the pending picker result in intent is for: 0 add an app, 1 edit one, 2 its icon. */
    public static int modeIndex = 0;
    /** Today's date as DataSyncTask writes it in Save_Value.DATE; null before the first load. */
    public static String lastStatusText;
    /** Day of the month of DataSyncTask's last load; 0 before it, a change means a new day. */
    public static int pageIndex;
    /**
     * onCreate fills it with Calendar.getInstance() only when it is still null.
     */
    public Calendar calendar;
    /**
     * Handler() binds to the Looper of the constructing thread. The Application is built on the
     * main thread, so posted tasks run there.
     */
    public final Handler handler = new Handler();
    /**
     * Posted by onStart with a 5 second delay, and dropped by the removeCallbacksAndMessages calls
     * in onStart and onStop.
     */
    public final DispatchRunnable2 delayedTask = new DispatchRunnable2(24, this);

    /**
     * Sets up MapKit at most once per process. A non-empty "yandex_api_key" preference wins.
     * Otherwise the next key is taken from apiKeys, and its index is saved in
     * "MAPKIT_API_KEY_INDEX" so that each later process start moves one step on.
     */
    public static synchronized void initMapKitWithRandomKey(Context context) {
        if (mapKitInitialized) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Uses the caller's context for preferences and initialization when the application
        // context is not this class.
        if (!(appContext instanceof MyMethods)) {
            appContext = context;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        // Проверяем, есть ли сохранённый ключ
        String customKey = prefs.getString("yandex_api_key", "");
        String keyToUse;

        if (customKey.isEmpty()) {

            // -1 means no index was saved. The first run draws a random index from 0 to 9, and
            // after that the index steps forward and wraps: a saved 9 with ten keys gives (9 + 1)
            // % 10 = 0.
            int lastIndex = prefs.getInt("MAPKIT_API_KEY_INDEX", -1);
            int the_api_keys = -1;
            if (lastIndex == the_api_keys) {
                lastIndex = new Random().nextInt(apiKeys.size()); // Первый запуск — берём случайный ключ
            } else {
                lastIndex = (lastIndex + 1) % apiKeys.size(); // Циклически перебираем список
            }
            // Сохраняем для следующего раза
            prefs.edit().putInt("MAPKIT_API_KEY_INDEX", lastIndex).apply();
            // Используем ключ из предопределённого списка
            keyToUse = apiKeys.get(lastIndex);
            MapKitFactory.setApiKey(keyToUse);
            currentApiKey = apiKeys.get(lastIndex);
        } else {
            // Используем кастомный ключ
            MapKitFactory.setApiKey(prefs.getString("yandex_api_key", ""));
            currentApiKey = prefs.getString("yandex_api_key", "");
        }

        // Инициализация
        MapKitFactory.initialize(appContext);
        mapKitInitialized = true;
    }

    /**
     * super.attachBaseContext runs first inside attachContext, so BaseContextHook.onAttach sees
     * the application with its base context already attached.
     */
    @Override
    public final void attachBaseContext(Context context) {
        attachContext(context);
        BaseContextHook.onAttach(this);
    }

    public final void attachContext(Context base) {
        super.attachBaseContext(base);
        BaseContextHook.onAttach(this);
    }

    /**
     * Formats a count of seconds as its two largest units, separated by spaces. 90061 gives days 1
     * and a remainder of 3661, so "1 <days> 1 <hours>". 3725 gives "1 <hours> 2 <minutes>". 59
     * gives "0 <minutes> 59 <seconds>". timeUnits must already be loaded.
     */
    public static String getTime(int sec) {
        int sec_1 = sec;
        int days = sec_1 / 86400;
        String text_time = "";

        // Days win. Only whole hours of the remainder follow; its minutes and seconds are dropped.
        if (days >= 1) {
            text_time = days + " " + timeUnits[3] + " ";
            sec_1 = sec_1 % 86400;
            text_time = text_time + (sec_1 / 3600) + " " + timeUnits[0];
        }
        // A value of -86400 or less gives a negative days count, so neither branch runs and the
        // result is "".
        if (days == 0) {
            int hours = sec_1 / 3600;
            if (hours >= 1) {
                text_time = hours + " " + timeUnits[0] + " ";
                sec_1 = sec_1 % 3600;
                text_time = text_time + (sec_1 / 60) + " " + timeUnits[1];
            }
            // Under an hour, the minutes and seconds are shown, even when the minutes are 0.
            if (hours == 0) {
                text_time = (sec_1 / 60) + " " + timeUnits[1] + " ";
                text_time = text_time + (sec_1 % 60) + " " + timeUnits[2];
            }
        }
        return text_time;
    }

    /**
     * Formats a distance in metres for the unit chosen in MyService.speedUnitIndex: index 0 gives
     * kilometres and metres, index 1 gives miles with one decimal. This is an instance method
     * because the unit words come from getString.
     */
    public final String getDistance(float dist) {
        if (MyService.speedUnitIndex == 0) {
            // The kilometre part appears only from 1000 m up. 12345.6 gives "12 km 345 m" and
            // 800.0 gives just "800 m", where km and m are the resource strings.
            if ((int) (dist / 1000) >= 1) {
                distanceFormat = ((int) (dist / 1000)) + " " + getString(R.string.km) + " ";
            } else {
                distanceFormat = "";
            }
            // The float remainder is truncated, not rounded: 345.6 becomes 345.
            distanceFormat = distanceFormat + ((int) (dist % 1000)) + " " + getString(R.string.m);
        }
        if (MyService.speedUnitIndex == 1) {
            // Metres times the miles-per-metre factor. 1609.344 m gives about 1.0, and HALF_UP at
            // one decimal prints "1.0" followed by R.string.ml.
            BigDecimal bigDecimal = new BigDecimal(0.000621371192 * dist);
            bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
            distanceFormat = bigDecimal.doubleValue() + " " + getString(R.string.ml);
        }
        return distanceFormat;
    }

    /**
     * Runs once per process before any other component. It restores preferences into the static
     * fields that the rest of the app reads, and its order matters: place must be set before
     * onStop uses it, and the unit arrays must be loaded before getTime or getWidget run.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        // The same preference file that initMapKitWithRandomKey and onStop read; this field stays
        // null until this line runs.
        place = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // The crash handler is installed only when "CrashHandler" is true. Because it comes before
        // the later steps, a failure in them already reaches it.
        if (place.getBoolean("CrashHandler", false)) {
            final Thread.UncaughtExceptionHandler src = new CrashHandler(this);
            Thread.setDefaultUncaughtExceptionHandler(src);
        }

        // расшифровываем встроенные значения и добавляем их в набор
        try {
            // Both values are decrypted with the same key and mode and added to
            // Speed_Activity.pendingItems. Any exception stops the block silently, so the set may
            // get neither value or only the first.
            HashSet<String> list = Speed_Activity.pendingItems;
            SecretKeySpec keySpecA = new SecretKeySpec("123456789123456712345678".getBytes(), "AES");
            Cipher cipherA = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipherA.init(Cipher.DECRYPT_MODE, keySpecA);
            String decryptedText = new String(cipherA.doFinal(cipherText1), "UTF-8");
            list.add(decryptedText);

            SecretKeySpec keySpecB = new SecretKeySpec("123456789123456712345678".getBytes(), "AES");
            Cipher cipherB = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipherB.init(Cipher.DECRYPT_MODE, keySpecB);
            String decryptedText2 = new String(cipherB.doFinal(cipherText2), "UTF-8");
            list.add(decryptedText2);

        } catch (Exception ignored) {
        }

        double reference_latitude;
        // The coordinates are stored as the raw long bits of a double, so the default 0 decodes to
        // 0.0.
        reference_latitude = Double.longBitsToDouble(place.getLong("Lat", 0));
        double reference_altitude;
        reference_altitude = Double.longBitsToDouble(place.getLong("Lon", 0));
        // Both values must be non-zero for MyService to take them. A stored point with latitude or
        // longitude exactly 0 is therefore never restored.
        if (reference_latitude != 0 && reference_altitude != 0) {
            MyService.refLatitude = reference_latitude;
            MyService.refLongitude = reference_altitude;
        }
        // переключаем режим по умолчанию на 2 и применяем его ко всем живым делегатам
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        animScreen = place.getBoolean("anim_screen", false);

        if (calendar == null)
            calendar = Calendar.getInstance();

        // getTime, getWidget and the alarm labels index these arrays, so they must be loaded
        // before any widget text is built.
        distanceUnits = getResources().getStringArray(R.array.gps_km);
        timeUnits = getResources().getStringArray(R.array.time);
        wallpaperColor = place.getInt("color_wallpaper", 0);
        widgetColor = place.getInt("color_widget", 0);
        nameColor = place.getInt("color_name", 0);
        titleColor = place.getInt("color_title", 0);
        accentColor = place.getInt("color", 0);
        // From here on the process lifecycle calls onStart, onStop and the other callbacks of this
        // object.
        ProcessOwner.instance.registry.addObserver(this);
        // "WeekAgo" latches. Once it is stored as true, the install time is never checked again.
        boolean firstByServer = place.getBoolean("WeekAgo", false);
        if (!firstByServer) {
            long firstInstallTime = -1;
            // If the package lookup fails, firstInstallTime stays -1 and the app counts as less
            // than a week old.
            try { firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime; } catch (PackageManager.NameNotFoundException ignored) { }
            boolean isOlderThanWeek = false;
            if (firstInstallTime != -1) {
                long diff = System.currentTimeMillis() - firstInstallTime;
                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The L suffix keeps the product in long
                // arithmetic.
                long ONE_WEEK_MS = 7 * 24 * 60 * 60 * 1000L;
                isOlderThanWeek = diff > ONE_WEEK_MS;
            }
            if (isOlderThanWeek) {
                place.edit().putBoolean("WeekAgo", true).apply();
                firstByServer = true;
            }
        }
        weekOld = firstByServer;
    }

    @Override public final void onCreate(LifecycleProvider owner) { }
    @Override public final void onDestroy(LifecycleProvider owner) { }
    /**
     * The app came to the foreground. All pending handler work is cleared, then delayedTask is
     * posted to run after 5 s, but only when both ActionType.started and ActionType.running are
     * false.
     */
    @Override public final void onStart(LifecycleProvider owner) {
        activityVisible = true;
        // Passing null removes every callback and message on this handler, so a delayedTask from
        // an earlier start is not left queued next to the new one.
        handler.removeCallbacksAndMessages(null);
        if (!ActionType.started) {
            if (!ActionType.running) {
                handler.postDelayed(delayedTask, 5000L);
            }
        }
    }

    @Override public final void onResume(LifecycleProvider owner) { }

    @Override
    public final void onStop(LifecycleProvider owner) {
        activityVisible = false;
        handler.removeCallbacksAndMessages(null);
        if (place.getString("choes_antiradar", "").equals("com.smartdriver.antiradar")) {
            // The first choice listens on an action built from this app's package name, with a
            // "focus" extra.
            Intent radarBroadcast = new Intent(getPackageName() + ".RADAR_BROAD");
            // setPackage limits the broadcast to that one package.
            radarBroadcast.setPackage("com.smartdriver.antiradar");
            radarBroadcast.putExtra("focus", false);
            sendBroadcast(radarBroadcast);
        }
        else if (place.getString("choes_antiradar", "").equals("com.mybedy.antiradar")) {
            // The second choice's package can be overridden through "Radar_Package". Its action is
            // fixed, and it gets this app's package name along with a focus flag.
            String RadarApp = place.getString("Radar_Package", "com.mybedy.antiradar");
            Intent inten_radar = new Intent("com.talvotro.motorcar.RADAR_BROAD");
            inten_radar.setPackage(RadarApp);
            inten_radar.putExtra("car_launcher_package", getPackageName());
            inten_radar.putExtra("car_launcher_focus", false);
            sendBroadcast(inten_radar);
        }
    }

    @Override public final void onPause(LifecycleProvider owner) { }

    /**
     * Preferences from "widget_pref", assigned in onCreate; null before that.
     */
    public SharedPreferences place;
    /**
     * Maps a display code to text. 0 is the speed. 1 to 5 are the period distances, scaled by
     * unitFactors and rounded. 6 to 10 are distance, 11 to 15 stopped time, 16 to 20 average
     * speed, 21 to 25 total time, 26 to 30 moving time and 31 to 50 alarm values. Within each
     * group of five, the codes follow periods 1 to 5 of the trip statistics.
     */
    public final String getWidget(int title) {
        float totalDistance;
        int totalTime;
        switch (title) {
            case 0:
                return (MyService.speedKmh + " " + distanceUnits[MyService.speedUnitIndex]);
            case 1:
                return (String.valueOf(Math.round(period_distance1 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 2:
                return (String.valueOf(Math.round(period_distance2 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 3:
                return (String.valueOf(Math.round(period_distance3 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 4:
                return (String.valueOf(Math.round(period_distance4 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 5:
                return (String.valueOf(Math.round(period_distance5 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 6:
                // This trip only: plus_dist in metres, formatted by getDistance.
                return getDistance(plus_dist);
            case 7:
                // plus_dist plus the matching extra_dist gives the period total. For example 3000
                // m driven since the last save plus 7000 m in extra_dist2 gives 10000, which
                // prints as "10 km 0 m".
                totalDistance = plus_dist;
                totalDistance += extra_dist2;
                return getDistance(totalDistance);
            case 8:
                totalDistance = plus_dist;
                totalDistance += extra_dist3;
                return getDistance(totalDistance);
            case 9:
                totalDistance = plus_dist;
                totalDistance += extra_dist4;
                return getDistance(totalDistance);
            case 10:
                totalDistance = plus_dist;
                totalDistance += extra_dist5;
                return getDistance(totalDistance);
            case 11:
                return getTime(plus_time);
            case 12:
                // The time offsets are shifted by one: offset_time belongs to period 2, and
                // offset_time2 to offset_time4 to periods 3 to 5.
                totalTime = plus_time;
                totalTime += offset_time;
                return getTime(totalTime);
            case 13:
                totalTime = plus_time;
                totalTime += offset_time2;
                return getTime(totalTime);
            case 14:
                totalTime = plus_time;
                totalTime += offset_time3;
                return getTime(totalTime);
            case 15:
                totalTime = plus_time;
                totalTime += offset_time4;
                return getTime(totalTime);
            case 16:
                // Distance divided by stopped plus moving seconds, then scaled. With no time yet,
                // 0/0 is NaN, which Math.round turns into 0, while a non-zero distance over 0 s
                // rounds to the type's largest value.
                return (String.valueOf(Math.round(plus_dist / (plus_time + pauseSpare)
                        * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 17:
                totalDistance = plus_dist;
                totalDistance += extra_dist2;
                totalTime = plus_time;
                totalTime += offset_time;
                // For example, 10000 m over 600 + 400 stopped and 500 + 500 moving seconds is
                // 10000 / 2000 = 5 m/s, which unitFactors then converts.
                return (String.valueOf(Math.round(totalDistance / (totalTime + pauseSpare
                        + extra_pauseTime2) * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 18:
                totalDistance = plus_dist;
                totalDistance += extra_dist3;
                totalTime = plus_time;
                totalTime += offset_time2;
                return (String.valueOf(Math.round(totalDistance / (totalTime + pauseSpare
                        + extra_pauseTime3) * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 19:
                totalDistance = plus_dist;
                totalDistance += extra_dist4;
                totalTime = plus_time;
                totalTime += offset_time3;
                return (String.valueOf(Math.round(totalDistance / (totalTime + pauseSpare
                        + extra_pauseTime4) * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 20:
                totalDistance = plus_dist;
                totalDistance += extra_dist5;
                totalTime = plus_time;
                totalTime += offset_time4;
                return (String.valueOf(Math.round(totalDistance / (totalTime + pauseSpare
                        + extra_pauseTime5) * SpeedThresholds.unitFactors[MyService.speedUnitIndex]))
                        + " " + distanceUnits[MyService.speedUnitIndex]);
            case 21:
                totalTime = plus_time;
                // Stopped plus moving seconds, i.e. the whole time of the trip.
                totalTime += pauseSpare;
                return getTime(totalTime);
            case 22:
                totalTime = plus_time;
                totalTime += offset_time;
                totalTime += pauseSpare;
                totalTime += extra_pauseTime2;
                return getTime(totalTime);
            case 23:
                totalTime = plus_time;
                totalTime += offset_time2;
                totalTime += pauseSpare;
                totalTime += extra_pauseTime3;
                return getTime(totalTime);
            case 24:
                totalTime = plus_time;
                totalTime += offset_time3;
                totalTime += pauseSpare;
                totalTime += extra_pauseTime4;
                return getTime(totalTime);
            case 25:
                totalTime = plus_time;
                totalTime += offset_time4;
                totalTime += pauseSpare;
                totalTime += extra_pauseTime5;
                return getTime(totalTime);
            case 26:
                // Moving seconds only; codes 27 to 30 add the stored moving time of each period.
                return getTime(pauseSpare);
            case 27:
                return getTime(pauseSpare + extra_pauseTime2);
            case 28:
                return getTime(pauseSpare + extra_pauseTime3);
            case 29:
                return getTime(pauseSpare + extra_pauseTime4);
            case 30:
                return getTime(pauseSpare + extra_pauseTime5);

            case 31:
                // The check is an exact double comparison with the unset value. A set value prints
                // through Double's toString, so 12 shows as "12.0" and the seconds label follows.
                if (DistanceAlarm5minutes != 100)
                    return (DistanceAlarm5minutes + " " + timeUnits[2]);
                else
                    return "---";
            case 32:
                if (DistanceAlarm15minutes != 100)
                    return (DistanceAlarm15minutes + " " + timeUnits[2]);
                else
                    return "---";
            case 33:
                if (DistanceAlarm30minutes != 100)
                    return (DistanceAlarm30minutes + " " + timeUnits[2]);
                else
                    return "---";
            case 34:
                if (DistanceAlarm45minutes != 100)
                    return (DistanceAlarm45minutes + " " + timeUnits[2]);
                else
                    return "---";
            case 35:
                if (DistanceAlarm60minutes != 100)
                    return (DistanceAlarm60minutes + " " + timeUnits[2]);
                else
                    return "---";
            case 36:
                if (TimeAlarmUnits1 != 200)
                    return (TimeAlarmUnits1 + " " + timeUnits[2]);
                else
                    return "---";
            case 37:
                if (TimeAlarmUnits5 != 200)
                    return (TimeAlarmUnits5 + " " + timeUnits[2]);
                else
                    return "---";
            case 38:
                if (TimeAlarmUnits15 != 200)
                    return (TimeAlarmUnits15 + " " + timeUnits[2]);
                else
                    return "---";
            case 39:
                if (TimeAlarmUnits30 != 200)
                    return (TimeAlarmUnits30 + " " + timeUnits[2]);
                else
                    return "---";
            case 40:
                if (TimeAlarmUnits45 != 200)
                    return (TimeAlarmUnits45 + " " + timeUnits[2]);
                else
                    return "---";
            case 41:
                if (TimeDistanceAlarmUnits1 != 300)
                    return (TimeDistanceAlarmUnits1 + " " + timeUnits[2]);
                else
                    return "---";
            case 42:
                if (TimeDistanceAlarmUnits5 != 300)
                    return (TimeDistanceAlarmUnits5 + " " + timeUnits[2]);
                else
                    return "---";
            case 43:
                if (TimeDistanceAlarmUnits15 != 300)
                    return (TimeDistanceAlarmUnits15 + " " + timeUnits[2]);
                else
                    return "---";
            case 44:
                if (TimeDistanceAlarmUnits30 != 300)
                    return (TimeDistanceAlarmUnits30 + " " + timeUnits[2]);
                else
                    return "---";
            case 45:
                if (TimeDistanceAlarmUnits45 != 300)
                    return (TimeDistanceAlarmUnits45 + " " + timeUnits[2]);
                else
                    return "---";
            case 46:
                // Prints the time, then the distance rounded in the chosen unit, with no space
                // before the unit label.
                if (TimeDistanceAlarmTime1 != 90)
                    return (TimeDistanceAlarmTime1 + " " + timeUnits[2] + ", " +
                            Math.round(offset_distance1 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]) + distanceUnits[MyService.speedUnitIndex]);
                else
                    return "---";
            case 47:
                if (TimeDistanceAlarmTime2 != 90)
                    return (TimeDistanceAlarmTime2 + " " + timeUnits[2] + ", " +
                            Math.round(offset_distance2 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]) + distanceUnits[MyService.speedUnitIndex]);
                else
                    return "---";
            case 48:
                if (TimeDistanceAlarmTime3 != 90)
                    return (TimeDistanceAlarmTime3 + " " + timeUnits[2] + ", " +
                            Math.round(offset_distance3 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]) + distanceUnits[MyService.speedUnitIndex]);
                else
                    return "---";
            case 49:
                if (TimeDistanceAlarmTime4 != 90)
                    return (TimeDistanceAlarmTime4 + " " + timeUnits[2] + ", " +
                            Math.round(offset_distance4 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]) + distanceUnits[MyService.speedUnitIndex]);
                else
                    return "---";
            case 50:
                if (TimeDistanceAlarmTime5 != 90)
                    return (TimeDistanceAlarmTime5 + " " + timeUnits[2] + ", " +
                            Math.round(offset_distance5 * SpeedThresholds.unitFactors[MyService.speedUnitIndex]) + distanceUnits[MyService.speedUnitIndex]);
                else
                    return "---";
            // Codes below 0 or above 50 give an empty string.
            default:
                return "";

        }
    }

}
