/*
 * Runs as a foreground service that turns location fixes into speed, distance, heading and
 * best-time records kept in MyMethods statics. It publishes each result through local broadcasts
 * and an ongoing notification with id 123654. onCreate restores the saved address and position,
 * applies the saved light mode, registers the vendor and antiradar receivers, subscribes to the
 * connectivity stream, starts the 5-second WeatherUpdateTask timer and then the chosen location
 * source. onGpsLocation handles each fix, onStartCommand dispatches numbered "run" commands, and
 * onDestroy releases the location sources, subscription, timer, handler tasks, screen changes and
 * receivers.
 */
package com.talvotro.motorcar;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.talvotro.motorcar.free.R;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.location.Purpose;
import com.yandex.mapkit.location.SubscriptionSettings;
import com.yandex.mapkit.location.UseInBackground;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AbstractScheduledExecutor;
import unnamed.AndroidCompat;
import unnamed.AndroidLocationSource;
import unnamed.BaseVisitor;
import unnamed.ActionType;
import unnamed.ColorResolver;
import unnamed.CompletableSource;
import unnamed.ConnectivityTracker;
import unnamed.ContextProvider;
import unnamed.DataSyncTask;
import unnamed.DefaultSchedulers;
import unnamed.DisposableHelper;
import unnamed.Dispatcher;
import unnamed.FusedLocationSource;
import unnamed.ForegroundNotifier;
import unnamed.GeocoderClient;
import unnamed.LatLngHolder;
import unnamed.LegacyLocationSource;
import unnamed.LocalBroadcaster;
import unnamed.Logger3;
import unnamed.LocationUpdateCallback;
import unnamed.LocationUpdateRunnable;
import unnamed.NotificationBuilder;
import unnamed.Preconditions2;
import unnamed.ReactiveErrors;
import unnamed.ReactiveSubscriber;
import unnamed.ResultCallback5;
import unnamed.Scheduler;
import unnamed.SchedulerProvider;
import unnamed.SearchHelpers;
import unnamed.ServiceEventReceiver;
import unnamed.ServiceRegistry;
import unnamed.ServiceTimerTask;
import unnamed.SpeedThresholds;
import unnamed.StreamBufferSize;
import unnamed.SubscribeOnTask;
import unnamed.TrackDbHelper;
import unnamed.TrackPointSaver;
import unnamed.WeatherUpdateTask;
import unnamed.YandexLocationListener;

@SuppressWarnings("ConstantConditions")
public class MyService extends Service implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Created in onCreate as a one-thread pool, so DataSyncTask jobs run one at a time in the
     * order they are queued. Action 5 relies on this to run kind 1 before kind 0.
     */
    public ExecutorService executor;

    /**
     * Index into SpeedThresholds.speedMultipliersMs and the three threshold arrays. onCreate sets
     * it from Dispatcher.getUnitIndex, so every speed in the selected unit depends on it.
     */
    public static int speedUnitIndex = 0;
    /**
     * The three notification flags come from Setting_Notif in onCreate. They decide how the
     * notification is first built and which parts onGpsLocation refreshes.
     */
    public boolean showSpeedNotification;
    public boolean showTripNotification;
    public boolean showTimeNotification;
    /**
     * Rebuilt into a Notification each time the service notifies or goes foreground. Its
     * contentView always points at notificationViews.
     */
    public NotificationBuilder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * checkAddressUpdate returns at once while this is false, and action 4 sets it back to true.
     * It is static, so every instance in the process shares it.
     */
    public static boolean addressUpdateEnabled = true;
    /** Whether the active network is connected; kept up to date by the connectivity stream (ResultCallback5 kind 17). */
    public static boolean internetAvailable = false;
    /**
     * Last resolved address, which action 4 broadcasts. onCreate rebuilds it from the four
     * comma-separated parts saved under resultUpdateAdress. While it is null, checkAddressUpdate
     * starts a lookup whatever the distance.
     */
    public static Address lastAddress = null;
    public static final int[] hourOffsets = {-7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6};
    public static int sampleCount = 50;
    /**
     * Read from record_route in onCreate, with true as the default. It gates the track-point
     * writes to TrackDbHelper in onGpsLocation and updateBearing.
     */
    public static boolean recordRoute = true;
    public static boolean primaryFlag = false;
    public static boolean secondaryFlag = false;
    /**
     * Reference point from which onGpsLocation measures distance and heading. It moves to the
     * current fix only after a move of more than 10 m, so drift below that never adds distance.
     * Zero in both coordinates means unset, and the next fix fills it.
     */
    public static double refLongitude;
    public static double refLatitude;
    /**
     * Latest accepted fix. It is copied into every BROADCAST_GPS_Update and into each new track
     * point.
     */
    public static double currentLongitude = 0;
    public static double currentLatitude = 0;
    /**
     * Rolling list of speeds in the selected unit, one per fix that passes the jump filter. The
     * oldest entry is dropped only when the size is above 180, and before the add. At 181 entries
     * a new fix removes one and adds one, so the list stays at 181.
     */
    public static final ArrayList speedHistory = new ArrayList<>();
    /**
     * Run stage in onGpsLocation: 1 is stopped and 2 is moving with a start time. Stages 3, 4 and
     * 5 follow after passing thresholdsA, thresholdsB and thresholdsC in turn. It starts at 0 and
     * enters the cycle only when the first zero-speed fix sets it to 1.
     */
    public int tripState = 0;
    /**
     * Set together with stateStartSpeed when a run leaves standstill. The elapsed time of every
     * run record is measured from here.
     */
    public long stateStartTime = 0;
    public int stateStartSpeed = 0;
    public static int speedKmh;
    public double currentSpeed = 0;
    /**
     * Set when a run starts and cleared only after the 402 m time has been taken. A stop zeroes
     * measuredDistance and measuredMaxSpeed but leaves this flag set.
     */
    public boolean measuringFlag = false;
    /**
     * Grows by each step of more than 10 m while measuringFlag is set, and is compared against 402
     * m.
     */
    public double measuredDistance = 0d;
    public double measuredMaxSpeed = 0d;
    public long lastAddressTime = 0;
    public double lastSearchLatitude = 0d;
    public double lastSearchLongitude = 0d;
    /**
     * A lookup needs more than addressIntervalMs (5000 ms) since the last check, and more than
     * this many metres between the last search point and the reference point.
     */
    public int addressDistanceThreshold = 30;
    public int addressIntervalMs = 5000;
    /** Address lookups that failed in a row; past 10 the lookups slow down (LocationUpdateRunnable). */
    public int speedBucketCounter = 0;
    // Точки маршрута (широта / долгота)
    public final double[] routeLatitudes = {57.56894135, 57.56879822, 57.56860441, 57.56838742, 57.5681762, 57.56794222, 57.56772338,
            57.56761352, 57.56748713, 57.56740289, 57.56731864, 57.56723439, 57.56714811, 57.56713068, 57.56718036,
            57.56724023, 57.56708219, 57.56695486, 57.56688112, 57.56686601};
    /**
     * Paired by index with routeLatitudes, twenty points each.
     */
    public final double[] routeLongitudes = {39.87086358, 39.87045933, 39.87005904, 39.8697044, 39.86938603, 39.86913086, 39.86890623,
            39.86879339, 39.86902419, 39.8694627, 39.86990121, 39.87033972, 39.87078884, 39.87125139, 39.8717084,
            39.87180097, 39.87196122, 39.87240994, 39.87290758, 39.87343536};
    /**
     * The Application object cast to MyMethods; it formats the trip distance shown in the
     * notification.
     */
    public MyMethods appState;
    public SharedPreferences weatherPreferences;
    public SharedPreferences widgetPreferences;
    /**
     * Every in-app broadcast goes through this; messages for other apps use sendBroadcast instead.
     */
    public LocalBroadcaster broadcaster;
    public LocationUpdateRunnable periodicTask;
    /**
     * Black full-screen FrameLayout that dims the display in light mode 4. It is set back to null
     * whenever it is removed from the window manager.
     */
    public FrameLayout overlayView;
    /**
     * Records whether auto_switching_service was last told about moving (2) or stopping (3), so
     * each message is sent once per change.
     */
    public boolean movingBroadcastSent = false;
    /**
     * Counts broadcasts to the second antiradar package. With start_antiradar on, passing 300
     * launches that package's activity and resets the count.
     */
    public long radarAlertCount = 0;
    /** The last alert state the anti-radar app (SmartDriver) reported. */
    public static boolean antiradarAlertActive = false;
    /** Set once the start player is up, so the start list adds its entries at once (SaveLoad_Service action 19). */
    public static boolean startPlayerReady = false;
    /** True while the wallpaper colour is turned to the alert red. */
    public boolean colorApplied = false;
    public boolean mybedyRadarActive = false;
    public int counter = 0;
    public long smartDriverAlertCount = 0;
    public boolean serviceFlag;
    public boolean smartDriverRadarActive = false;
    public int lightModeCounter = 0;
    /**
     * Main-looper handler for startupTask, speedBestTask4 and idleTask; onDestroy clears
     * everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int lightModeIndex = -1;
    public boolean colorUpdateToggle = false; // Флаг для редкого обновления UI
    public boolean idleTimerStarted = false; // Флаг для однократного запуска таймера
    public FusedLocationSource fusedSource = null;
    public AndroidLocationSource androidSource = null;
    public GeocoderClient yandexSource = null;
    /**
     * Full-screen overlay parameters that can't be touched or focused. Alpha starts at 0, so the
     * overlay added in light mode 4 stays invisible until applyScreenMode sets a dimming alpha.
     */
    public WindowManager.LayoutParams overlayParams;
    /**
     * Runs WeatherUpdateTask; onCreate cancels any earlier timer before replacing it.
     */
    public Timer timer = null;
    /**
     * One RemoteViews is reused for every notification update, so text set earlier stays until it
     * is overwritten.
     */
    public RemoteViews notificationViews;
    /**
     * Subscriber for the stream set up in onCreate. A live one is kept when setup runs again, and
     * onDestroy disposes it.
     */
    public ReactiveSubscriber locationSubscription;
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("return_application324", "MyService onCreate");

        // widget_pref holds the saved position, antiradar choice, location provider and record
        // flag. Weather_Service holds the saved address string.
        widgetPreferences = getSharedPreferences("widget_pref", MODE_PRIVATE);
        weatherPreferences = getSharedPreferences("Weather_Service", MODE_PRIVATE);
        // The notification below formats the trip through appState.
        appState = (MyMethods) getApplication();
        // Read before the notification below is built from them.
        SharedPreferences notifPrefs = getSharedPreferences("Setting_Notif", MODE_PRIVATE);
        showSpeedNotification = notifPrefs.getBoolean("notif_speed", false);
        showTripNotification = notifPrefs.getBoolean("notif_trip", false);
        showTimeNotification = notifPrefs.getBoolean("notif_time", false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationManager = notificationManager;

        // Создаем канал уведомлений для Android O+
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // The channel must exist before the notify call below on API 26 and later.
            NotificationChannel channel = AndroidCompat.createBroadcastChannel();
            AndroidCompat.setChannelDescription(channel);
            notificationManager.createNotificationChannel(channel);
        }
        // Intent для нажатия на уведомление
        Intent resultIntent = new Intent(MyService.this, Speed_Activity.class);
        // Tapping the trip or time text opens Speed_Activity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE
        );
        // The close button starts this service with run = 6, which onStartCommand turns into a
        // closeSpeedActivity broadcast plus stopSelf.
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntentClose = PendingIntent.getService(this, 0, new Intent(this, MyService.class).putExtra("run", 6), PendingIntent.FLAG_IMMUTABLE);
        // Используем RemoteViews
        notificationViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // Настраиваем данные для RemoteViews
        if (showTripNotification) {
            // plus_dist still holds whatever the static had before this instance; it is reset to
            // zero further down in onCreate.
            notificationViews.setTextViewText(R.id.probeg_app, getString(R.string.not_dis) + " " + appState.getDistance(MyMethods.plus_dist));
        } else {
            notificationViews.setTextViewText(R.id.probeg_app, getString(R.string.service_statistics));
        }


        // When the time line is off, its view is hidden. When the trip line is off, it shows a
        // fixed statistics label instead.
        if (showTimeNotification) {
            notificationViews.setTextViewText(R.id.all_time_app, getString(R.string.not_time) + " " + MyMethods.getTime(MyMethods.plus_time + MyMethods.pauseSpare));
        } else {
            notificationViews.setViewVisibility(R.id.all_time_app, View.GONE);
        }
        notificationViews.setOnClickPendingIntent(R.id.pStopSelf, pendingIntentClose);
        notificationViews.setOnClickPendingIntent(R.id.probeg_app, resultPendingIntent);
        notificationViews.setOnClickPendingIntent(R.id.all_time_app, resultPendingIntent);
        // The two branches differ only in the small icon. With speed display on, the icon is
        // MyMethods.id indexed by speedKmh, so speedKmh must stay within that array.
        if (showSpeedNotification) {
            notificationBuilder = new NotificationBuilder(this, "CL_notification_channel");
            notificationBuilder.notification.icon = MyMethods.id[speedKmh];
            notificationBuilder.priority = 1;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.contentView = notificationViews;
            notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            notificationBuilder.ongoing = true;
        } else {
            notificationBuilder = new NotificationBuilder(this, "CL_notification_channel");
            notificationBuilder.notification.icon = R.mipmap.ic_launcher;
            notificationBuilder.priority = 1;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.contentView = notificationViews;
            notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            notificationBuilder.ongoing = true;

        }
        // Posting with id 123654 and then going foreground with the same id keeps one
        // notification, which later notify calls update in place.
        notificationManager.notify(123654, notificationBuilder.build());
        startForegroundNotification();
        overlayParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        overlayParams.alpha = 0;
        // The saved address is used only when splitting on commas gives exactly four parts. A part
        // with its own comma, or a missing part, leaves lastAddress as it was.
        String link = weatherPreferences.getString("resultUpdateAdress", null);
        if (link != null) {
            ArrayList<String> strings = new ArrayList<>(Arrays.asList(link.split(",")));
            if (strings.size() == 4) {
                lastAddress = new Address(Locale.getDefault());
                lastAddress.setLocality(strings.get(0));
                lastAddress.setAdminArea(strings.get(1));
                lastAddress.setFeatureName(strings.get(2));
                lastAddress.setThoroughfare(strings.get(3));
            }
        }
        // onGpsLocation saves the position as raw double bits. A missing key reads as 0 bits,
        // which is 0.0.
        double lat = Double.longBitsToDouble(widgetPreferences.getLong("Lat", 0));
        double lon = Double.longBitsToDouble(widgetPreferences.getLong("Lon", 0));
        // If either coordinate is zero, the first provider with a last known location supplies the
        // position, and getProviders(false) also lists disabled providers. Both permissions must
        // be granted here, while startLocationTracking needs only one.
        if (lat == 0 || lon == 0) {
            if (ColorResolver.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ColorResolver.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                android.location.LocationManager lm = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    List<String> providers = lm.getProviders(false);
                    for (int i = 0; i < providers.size(); i++) {
                        Location loc = lm.getLastKnownLocation(providers.get(i));
                        if (loc != null) {
                            refLatitude = loc.getLatitude();
                            currentLatitude = loc.getLatitude();
                            refLongitude = loc.getLongitude();
                            currentLongitude = loc.getLongitude();
                            break;
                        }
                    }
                }
            }
        } else {
            refLatitude = lat;
            currentLatitude = lat;
            refLongitude = lon;
            currentLongitude = lon;
        }
        executor = Executors.newFixedThreadPool(1);

        broadcaster = LocalBroadcaster.getInstance(this);
        speedUnitIndex = Dispatcher.getUnitIndex(this);
        SharedPreferences Light_SP = getSharedPreferences("Light_SP", MODE_PRIVATE);
        // Saved light modes are normalised and written back: 0 and 2 become 4, and 1 becomes 3.
        // Only modes 3 and 4 are applied now; the default 10 and any other value leave the screen
        // alone.
        int tmp = Light_SP.getInt("selected_mode", 10);
        MyMethods.state = tmp;
        if (tmp == 0 || tmp == 2) {
            tmp = 4;
            MyMethods.state = 4;
            Light_SP.edit().putInt("selected_mode", 4).apply();
        } else if (tmp == 1) {
            tmp = 3;
            MyMethods.state = 3;
            Light_SP.edit().putInt("selected_mode", 3).apply();
        }
        if (tmp == 3 || tmp == 4) {
            applyLightMode(tmp);
        }
        // These vendor actions all go to gpsReceiver (ServiceEventReceiver kind 0). On API 33 and
        // later, registration goes through AndroidCompat.
        IntentFilter intentFilter = new IntentFilter("com.fyt.boot.ACCON");
        intentFilter.addAction("com.unisound.intent.action.ACC_ON");
        intentFilter.addAction("com.unisound.intent.action.ACC_OFF");
        intentFilter.addAction("com.glsx.boot.ACCON");
        intentFilter.addAction("com.fyt.boot.ACCOFF");
        intentFilter.addAction("com.glsx.boot.ACCOFF");
        intentFilter.addAction("com.my.BROADCAST_ACC_DELAY_POWER_OFF");
        intentFilter.addAction("com.my.BROADCAST_ACC_DELAY_POWER_ON");
        intentFilter.addAction("com.microntek.startApp");
        intentFilter.addAction("com.unisound.intent.action.START_UNIDRIVE_FM");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AndroidCompat.registerServiceReceiverExported(this, gpsReceiver, intentFilter);
        } else {
            registerReceiver(gpsReceiver, intentFilter);
        }
        // Only the receiver for the package stored in choes_antiradar is registered. Its active
        // flag is set so that action 12 and onDestroy know which one to remove.
        if (widgetPreferences.getString("choes_antiradar", "").equals("com.smartdriver.antiradar")) {
            smartDriverRadarActive = true;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AndroidCompat.registerServiceReceiver(this, smartDriverReceiver, new IntentFilter("app.ray.radar.ALERT_UPDATE"));
            } else {
                registerReceiver(smartDriverReceiver, new IntentFilter("app.ray.radar.ALERT_UPDATE"));
            }
        } else if (widgetPreferences.getString("choes_antiradar", "").equals("com.mybedy.antiradar")) {
            mybedyRadarActive = true;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AndroidCompat.registerServiceReceiverCompat(this, mybedyReceiver, new IntentFilter("com.mybedy.antiradar.CAR_LAUNCHER_BROAD"));
            } else {
                registerReceiver(mybedyReceiver, new IntentFilter("com.mybedy.antiradar.CAR_LAUNCHER_BROAD"));
            }
        }
        // Skipped when a live subscriber already exists, so setup never subscribes twice.
        if (locationSubscription == null || locationSubscription.isDisposed()) {
            Context context = getApplicationContext();
            ContextProvider provider;
            // ConnectivityTracker serves API 23 and later and LegacyLocationSource older versions.
            // Both supply the source through provide(context).
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                provider = new ConnectivityTracker(4);
            } else {
                provider = new LegacyLocationSource(10);
            }
            // Returning here, or at the null scheduler check below, ends onCreate early. The
            // counter reset, timer, location tracking, periodic task and posted tasks after this
            // block then never start.
            if (context == null) {
                Logger3.logWarning("context == null");
                return;
            }
            BaseVisitor source = provider.provide(context);
            Scheduler scheduler = ServiceRegistry.SECONDARY;
            Preconditions2.checkNotNull(scheduler, "scheduler is null");
            // The subscription work runs on ServiceRegistry.SECONDARY. Results arrive on a worker
            // from DefaultSchedulers.provider, with the configured buffer size.
            source = new CompletableSource(source, scheduler, 3);

            SchedulerProvider observer = DefaultSchedulers.provider;
            if (observer == null) {
                Logger3.logError("scheduler == null");
                return;
            }
            int bufferSize = StreamBufferSize.bufferSize;
            Preconditions2.checkPositive(bufferSize, "bufferSize");

            // Results reach this service through ResultCallback5 kind 17.
            ReactiveSubscriber observer2 = new ReactiveSubscriber(new ResultCallback5(17, this));

            // Запуск подписки
            try {
                AbstractScheduledExecutor worker = observer.createWorker();
                source.subscribe(new SubscribeOnTask(observer2, worker, bufferSize));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                ReactiveErrors.reportError(th);
                SearchHelpers.reportUndeliverableError(th);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(th);
                throw npe;
            }
            // Stored only after subscribe returns, so a failed subscribe leaves the field
            // unchanged.
            locationSubscription = observer2;
        }
        // Each new instance starts the trip distance, time and pause counters at zero.
        MyMethods.plus_dist = 0;
        MyMethods.plus_time = 0;
        MyMethods.pauseSpare = 0;
        if (timer != null) timer.cancel();
        timer = new Timer();
        // The first run comes after 5 s and then every 5 s; the task gets the shared executor and
        // the main handler.
        timer.schedule(new WeatherUpdateTask(this, this, executor, handler), 5000, 5000);
        recordRoute = widgetPreferences.getBoolean("record_route", true);
        // Records the uptime of this start under Light_SystemClock.
        getSharedPreferences("Light_SP", Context.MODE_PRIVATE)
                .edit().putLong("Light_SystemClock", SystemClock.uptimeMillis()).apply();
        // Starts the chosen location source. onStartCommand retries this whenever all three
        // sources are still null.
        startLocationTracking();
        // LocationUpdateRunnable kind 1 runs once on this thread. Then startupTask is queued on
        // the main handler, and speedBestTask4 follows 10 s later.
        periodicTask = new LocationUpdateRunnable(this, 1);
        periodicTask.run();
        handler.post(startupTask);
        handler.postDelayed(speedBestTask4, 10000);
    }

    /**
     * Rounds half up to one decimal through BigDecimal, which uses the exact binary value. 2.25
     * gives 2.3, but 1.15 is stored as 1.1499… and gives 1.1. NaN and infinities make BigDecimal
     * throw NumberFormatException, so they come back unchanged.
     */
    public static double roundToTenth(double value) {
        try {
            return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Blocking reverse geocode through GeocoderClient, using the default locale and the device
     * model as agent ("test" when the model is null). It returns the client's result list, or null
     * when the request fails with IOException, so callers must check for null.
     */
    public static ArrayList reverseGeocode(double lat, double lon) {
        String agentName = Build.MODEL;
        if (agentName == null) agentName = "test";
        Locale locale = Locale.getDefault();
        GeocoderClient client = new GeocoderClient(12, false);
        client.extra = locale;
        client.agent = agentName;
        client.baseUrl = unnamed.WebHosts.url("https://nominatim.openstreetmap.org/");
        try {
            return client.geocode(lat, lon);
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * ServiceTimerTask kinds 0 to 3; of these, only kind 3 is posted here, 10 s after onCreate.
     */
    public final ServiceTimerTask speedBestTask1 = new ServiceTimerTask(this, 0);
    public final ServiceTimerTask speedBestTask2 = new ServiceTimerTask(this, 1);
    public final ServiceTimerTask speedBestTask3 = new ServiceTimerTask(this, 2);
    public final ServiceTimerTask speedBestTask4 = new ServiceTimerTask(this, 3);

    /**
     * Kind 4, posted once, 30 s after the first start command.
     */
    public final ServiceTimerTask idleTask = new ServiceTimerTask(this, 4);

    /**
     * Anchor for the jump filter in onGpsLocation. It starts at 0,0, so the first real fix is
     * usually more than 500 m away; that fix is dropped and becomes the new anchor.
     */
    public Location lastLocation = new Location("point A");

    @Override
    public final void onDestroy() {
        // Each location source is torn down the same way as in startLocationTracking and then set
        // to null.
        if (fusedSource != null) {
            LocationUpdateCallback callback = (LocationUpdateCallback) fusedSource.callback;
            if (callback != null) {
                fusedSource.client.removeLocationUpdates(callback);
            }
            fusedSource = null;
        }
        if (androidSource != null) {
            androidSource.stop();
            androidSource = null;
        }
        if (yandexSource != null) {
            YandexLocationListener listener = (YandexLocationListener) yandexSource.extra;
            if (listener != null) {
                ((LocationManager) yandexSource.agent).unsubscribe(listener);
                MapKitFactory.getInstance().onStop();
            }
            yandexSource = null;
        }
        // The subscriber is disposed before the timer, notification and handler tasks are cleared.
        if (locationSubscription != null && !locationSubscription.isDisposed()) {
            ReactiveSubscriber sub = locationSubscription;
            DisposableHelper.dispose(sub);
            locationSubscription = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (notificationManager != null) {
            notificationManager.cancel(123654);
        }
        // Removes every runnable and message on the main handler, including startupTask,
        // speedBestTask4 and idleTask.
        handler.removeCallbacksAndMessages(null);
        // Restores automatic brightness if applyLightMode recorded it, and removes the dimming
        // overlay.
        restoreLightMode();
        // gpsReceiver is registered unconditionally in onCreate; any exception from unregistering
        // it is ignored.
        try {
            unregisterReceiver(gpsReceiver);
        } catch (Exception ignored) {
        }
        // The receiver to remove is chosen from the current choes_antiradar value. Unregistering a
        // receiver that isn't registered throws, and that exception is swallowed.
        if (widgetPreferences.getString("choes_antiradar", "").equals("com.smartdriver.antiradar")) {
            smartDriverRadarActive = false;
            try {
                unregisterReceiver(smartDriverReceiver);
            } catch (Exception ignored) {
            }
        } else if (widgetPreferences.getString("choes_antiradar", "").equals("com.mybedy.antiradar")) {
            mybedyRadarActive = false;
            try {
                unregisterReceiver(mybedyReceiver);
            } catch (Exception ignored) {
            }
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }
    // ==========================================
    // ИНИЦИАЛИЗАЦИЯ GPS
    // ==========================================
    @SuppressLint("MissingPermission")
    public final void startLocationTracking() {
        // Безопасное закрытие старых источников (защита от двойных подписок)
        if (fusedSource != null) {
            LocationUpdateCallback callback = (LocationUpdateCallback) fusedSource.callback;
            if (callback != null) {
                fusedSource.client.removeLocationUpdates(callback);
            }
            fusedSource = null;
        }
        if (androidSource != null) {
            androidSource.stop();
            androidSource = null;
        }
        if (yandexSource != null) {
            YandexLocationListener listener = (YandexLocationListener) yandexSource.extra;
            if (listener != null) {
                ((com.yandex.mapkit.location.LocationManager) yandexSource.agent).unsubscribe(listener);
                MapKitFactory.getInstance().onStop();
            }
            yandexSource = null;
        }

        // Resetting lastGpsTime makes the time since the last fix count from this restart.
        lastGpsTime = System.currentTimeMillis();

        // Either location permission is enough to start a source. With neither, all three sources
        // stay null and the next start command calls this again.
        if (ColorResolver.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ColorResolver.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // location_provider picks the source. "auto" and "system" use AndroidLocationSource,
            // and "yandex" subscribes MapKit's LocationManager for background automotive updates.
            // "fused" uses FusedLocationSource only with fine permission and falls back to
            // AndroidLocationSource otherwise. Any other value also uses AndroidLocationSource.
            String provider = widgetPreferences.getString("location_provider", "auto");
            if ("auto".equals(provider)) provider = "system";

            if ("yandex".equals(provider)) {
                // The listener is kept in yandexSource.extra and the manager in
                // yandexSource.agent. The teardown above and onDestroy read them back from there.
                yandexSource = new GeocoderClient(this, this);
                yandexSource.extra = new YandexLocationListener(yandexSource);
                SubscriptionSettings settings = new SubscriptionSettings(UseInBackground.ALLOW, Purpose.AUTOMOTIVE_NAVIGATION);
                ((com.yandex.mapkit.location.LocationManager) yandexSource.agent).subscribeForLocationUpdates(settings, (YandexLocationListener) yandexSource.extra);
            } else if ("fused".equals(provider)) {
                if (ColorResolver.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    fusedSource = new FusedLocationSource(this);
                } else {
                    androidSource = new AndroidLocationSource(this);
                }
            } else {
                androidSource = new AndroidLocationSource(this);
            }
        }
    }

    public final void startForegroundNotification() {
        // On API 29 and later with fine location granted, ForegroundNotifier starts the foreground
        // state; otherwise plain startForeground is used with id 123654. Any exception is
        // swallowed, so a refused foreground start doesn't crash the service.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            int perm = ColorResolver.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            try {
                if (perm == PackageManager.PERMISSION_GRANTED) {
                    ForegroundNotifier.startForegroundWithNotification(this, notificationBuilder.build());
                } else {
                    startForeground(123654, notificationBuilder.build());
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                startForeground(123654, notificationBuilder.build());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Wall-clock time of the last fix or of the last tracking restart.
     */
    public long lastGpsTime = 0;
    public int gpsFixCount = 0;

    /**
     * gpsReceiver handles the vendor actions; kinds 1 and 2 handle the two antiradar packages.
     */
    public final ServiceEventReceiver gpsReceiver = new ServiceEventReceiver(this, 0);

    /**
     * Set once speed passes 3 m/s. The next zero-speed fix saves the position and clears this
     * flag.
     */
    public boolean speedAlertSent = false;
    public final ServiceTimerTask startupTask = new ServiceTimerTask(this, 5);

    /**
     * Heading in degrees from bearingTo, in the range -180 to 180, sent as corner_this.
     */
    public float lastBearing = 0;
    /**
     * Tier 1 to 6 seen at the last tier change; a new tier can force a track point.
     */
    public int lastSpeedTier = 0;
    /**
     * Position of the last bearing update, used for the 30 m check on tier changes.
     */
    public final LatLngHolder lastPoint = new LatLngHolder(0d, 0d);
    public final ServiceEventReceiver smartDriverReceiver = new ServiceEventReceiver(this, 1);
    public final ServiceEventReceiver mybedyReceiver = new ServiceEventReceiver(this, 2);

    public final void applyLightMode(int state) {
        SharedPreferences sp = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
            // On API 23 and later the brightness settings are touched only when
            // Settings.System.canWrite allows it; older versions write them directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    try {
                        // An automatic brightness mode is recorded in light_auto_old before it is
                        // forced to manual. restoreLightMode reads it back.
                        int currentMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                        if (currentMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                            editor.putInt("light_auto_old", currentMode);
                        }
                        editor.apply();
                    } catch (Settings.SettingNotFoundException ignored) { }
                }
            } else {
                try {
                    int currentMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    if (currentMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        editor.putInt("light_auto_old", currentMode);
                    }
                    editor.apply();
                } catch (Settings.SettingNotFoundException ignored) { }
            }
        // Mode 3 drives system brightness, so any dimming overlay is removed. Mode 4 sets
        // brightness to the top of the range and dims with the black overlay instead.
        if (state == 3) {
            if (overlayView != null) {
                if (overlayView.getParent() != null) {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null) wm.removeView(overlayView);
                }
                overlayView = null;
            }
        } else if (state == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // One manufacturer's brightness range tops out at 1023 instead of 255.
                    int brightness = Build.MANUFACTURER.equals("OnePlus") ? 1023 : 255;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                }
            } else {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                int brightness = Build.MANUFACTURER.equals("OnePlus") ? 1023 : 255;
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
            // The overlay is added only once, and on API 23 and later only with overlay
            // permission. overlayParams.alpha is still 0 here, so nothing darkens until
            // applyScreenMode runs.
            if (overlayView == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        overlayView = new FrameLayout(this);
                        overlayView.setBackgroundColor(Color.BLACK);
                        if (wm != null) wm.addView(overlayView, overlayParams);
                    }
                } else {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    overlayView = new FrameLayout(this);
                    overlayView.setBackgroundColor(Color.BLACK);
                    if (wm != null) wm.addView(overlayView, overlayParams);
                }
            }
        }
    }

    public final void restoreLightMode() {
        SharedPreferences sp2 = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    // A nonzero light_auto_old means applyLightMode switched automatic brightness
                    // off. It is switched back on and the key is cleared, so a second call changes
                    // nothing.
                    int oldAuto = sp2.getInt("light_auto_old", 0);
                    if (oldAuto != 0) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        sp2.edit().putInt("light_auto_old", 0).apply();
                    }
                }
            } else {
                int oldAuto = sp2.getInt("light_auto_old", 0);
                if (oldAuto != 0) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    sp2.edit().putInt("light_auto_old", 0).apply();
                }
            }
        // The overlay is removed whatever the current mode.
        if (overlayView != null) {
            if (overlayView.getParent() != null) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) wm.removeView(overlayView);
            }
            overlayView = null;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancelled colour animation sends the saved color_wallpaper colour, or 0 when none is
        // saved, so the wallpaper goes back to the stored value.
        Intent intent = new Intent("Color_Update");
        intent.putExtra("action", "color_filter");
        intent.putExtra("tip", "color_wallpaper");
        intent.putExtra("color", widgetPreferences.getInt("color_wallpaper", 0));
        broadcaster.send(intent);

    }
    @Override
    public final void onAnimationEnd(Animator animation) {
    }
    @Override
    public final void onAnimationStart(Animator animation) {
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
            // Only every other frame is broadcast, starting with the first: frames 1, 3 and 5 are
            // sent and frames 2, 4 and 6 skipped. The toggle isn't reset between animations.
            if (!colorUpdateToggle) {
                colorUpdateToggle = true;
                Intent intent = new Intent("Color_Update");
                intent.putExtra("action", "color_filter");
                intent.putExtra("tip", "color_wallpaper");
                intent.putExtra("color", ((Integer) animation.getAnimatedValue()).intValue());
                broadcaster.send(intent);
            } else {
                colorUpdateToggle = false;
            }
    }
    /**
     * Animates from colour i to i2 with ArgbEvaluator over 1000 / MyMethods.scale ms, for example
     * 500 ms at scale 2. The given service is both listener and update listener, so its frames and
     * cancel go out as Color_Update broadcasts.
     */
    public static void animateColor(MyService mapsFragmentAuto, int i, int i2) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), i, i2);
        colorAnimation.setDuration((long) (1000.0f / MyMethods.scale));
        colorAnimation.addListener(mapsFragmentAuto);
        colorAnimation.addUpdateListener(mapsFragmentAuto);
        animatorSet.play(colorAnimation);
        animatorSet.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @SuppressWarnings("deprecation")
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command reasserts the foreground state and restarts tracking if no source
        // exists.
        startForegroundNotification();
        if (fusedSource == null && androidSource == null && yandexSource == null) {
            startLocationTracking();
        }
        // idleTask is posted only after the first start command; later commands don't post it
        // again.
        if (!idleTimerStarted) {
            idleTimerStarted = true;
            handler.postDelayed(idleTask, 30_000);
        }
        // A START_STICKY restart can deliver a null intent, which then does only the steps above.
        if (intent != null) {
            int i = intent.getIntExtra("run", 0);
            Log.i("onSttCommand", "i " + i);
            switch (i) {
                // Action 4: with an address, broadcast it and maybe refresh it. With no reference
                // position, broadcast a placeholder address whose thoroughfare is no_adress.
                // Otherwise just try a lookup.
                case 4:
                    if (lastAddress != null) {
                        Intent intent4 = new Intent("talvotro_Adress_Update");
                        intent4.putExtra("Address", lastAddress);
                        broadcaster.send(intent4);
                        checkAddressUpdate();
                    } else if (refLatitude == 0 || refLongitude == 0) {
                        Intent intent4 = new Intent("talvotro_Adress_Update");
                        Address noAddress = new Address(null);
                        noAddress.setThoroughfare(getResources().getString(R.string.no_adress));
                        intent4.putExtra("Address", noAddress);
                        broadcaster.send(intent4);
                    } else {
                        checkAddressUpdate();
                    }
                    addressUpdateEnabled = true;
                    break;
                // Action 5 clears the trip counters, then queues DataSyncTask kind 1 and kind 0,
                // which the one-thread executor runs in that order.
                case 5:
                    MyMethods.plus_dist = 0;
                    MyMethods.plus_time = 0;
                    MyMethods.pauseSpare = 0;
                    executor.execute(new DataSyncTask(this, 1));
                    executor.execute(new DataSyncTask(this, 0));
                    break;
                case 6:
                    broadcaster.send(new Intent("closeSpeedActivity"));
                    stopSelf();
                    break;
                case 9:
                    // Uses the mode extra, defaulting to MyMethods.state; MyMethods.state itself
                    // is not changed here.
                    applyLightMode(intent.getIntExtra("mode", MyMethods.state));
                    break;
                case 10:
                    restoreLightMode();
                    break;
                case 11:
                    // Action 11 reapplies the dimming for the current MyMethods.state.
                    applyScreenMode();
                    break;
                // Action 12 brings the antiradar receivers in line with choes_antiradar. The
                // chosen one is registered if it isn't active yet and the other is unregistered;
                // with no match, both are removed.
                case 12:
                    if (widgetPreferences.getString("choes_antiradar", "").equals("com.smartdriver.antiradar")) {
                        if (!smartDriverRadarActive) {
                            smartDriverRadarActive = true;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                AndroidCompat.registerServiceReceiver(this, smartDriverReceiver, new IntentFilter("app.ray.radar.ALERT_UPDATE"));
                            } else {
                                registerReceiver(smartDriverReceiver, new IntentFilter("app.ray.radar.ALERT_UPDATE"));
                            }
                        }
                        if (mybedyRadarActive) {
                            mybedyRadarActive = false;
                            try {
                                unregisterReceiver(mybedyReceiver);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (widgetPreferences.getString("choes_antiradar", "").equals("com.mybedy.antiradar")) {
                        if (!mybedyRadarActive) {
                            mybedyRadarActive = true;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                AndroidCompat.registerServiceReceiverCompat(this, mybedyReceiver, new IntentFilter("com.mybedy.antiradar.CAR_LAUNCHER_BROAD"));
                            } else {
                                registerReceiver(mybedyReceiver, new IntentFilter("com.mybedy.antiradar.CAR_LAUNCHER_BROAD"));
                            }
                        }
                        if (smartDriverRadarActive) {
                            smartDriverRadarActive = false;
                            try {
                                unregisterReceiver(smartDriverReceiver);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        if (mybedyRadarActive) {
                            mybedyRadarActive = false;
                            try {
                                unregisterReceiver(mybedyReceiver);
                            } catch (Exception ignored) {
                            }
                        }
                        if (smartDriverRadarActive) {
                            smartDriverRadarActive = false;
                            try {
                                unregisterReceiver(smartDriverReceiver);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
                // Action 14 only queues DataSyncTask kind 1.
                case 14:
                    executor.execute(new DataSyncTask(this, 1));
                    break;
                // Action 17 stops without the closeSpeedActivity broadcast that action 6 sends.
                case 17:
                    stopSelf();
                    break;
            }
        }
        return Service.START_STICKY;
    }

    public final void checkAddressUpdate() {
        // Throttled in two ways. Every call that passes the 5000 ms gate moves lastAddressTime
        // forward, even if no lookup follows. A lookup then needs either no address yet or a move
        // of more than 30 m. For example, 40 m away and 6 s later starts LocationUpdateRunnable
        // kind 0 on the AsyncTask pool, while 20 m away starts nothing and restarts the wait.
        if (!addressUpdateEnabled) return;
        if (System.currentTimeMillis() - lastAddressTime < addressIntervalMs) return;
        lastAddressTime = System.currentTimeMillis();
        float[] dist = new float[1];
        // lastSearchLatitude and lastSearchLongitude start at 0,0, so the first check usually
        // measures a very large distance.
        Location.distanceBetween(lastSearchLatitude, lastSearchLongitude, refLatitude, refLongitude, dist);
        float distance = dist[0];
        if (lastAddress == null) {
            AsyncTask.execute(new LocationUpdateRunnable(this, 0));
        } else if (distance > addressDistanceThreshold) {
            AsyncTask.execute(new LocationUpdateRunnable(this, 0));
        }
    }

    public final void resetTripBroadcast() {
        // Queues DataSyncTask kind 1, zeroes speedKmh and broadcasts the current position at speed
        // 0. It sends no SpeedMS, corner_this or altitude extras, unlike onGpsLocation.
        executor.execute(new DataSyncTask(this, 1));
        speedKmh = 0;
        Intent bf = new Intent("BROADCAST_GPS_Update");
        bf.putExtra("Lat", currentLatitude);
        bf.putExtra("Lon", currentLongitude);
        bf.putExtra("Speed", 0);
        broadcaster.send(bf);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onGpsLocation(Location a) {
        // Order matters: antiradar pings come first, then speed, then the jump filter. The filter
        // returns before the speed history, records, distance and GPS broadcast, but after
        // currentSpeed, speedKmh and speedAlertSent are already updated.
        Log.i("setForegundNotification", "onGPSUpdate");
        // Antiradar pings go out only while the app's activity is visible and ActionType.running
        // is false.
        if (com.talvotro.motorcar.MyMethods.activityVisible && !ActionType.running) {
            if (smartDriverRadarActive) {
                // With start_antiradar on, the counter passing 300 launches the radar app instead
                // of broadcasting, then resets. That gives 301 broadcasts and then one launch. The
                // counter only grows while the app is in the foreground and ActionType.running is
                // false.
                if (widgetPreferences.getBoolean("start_antiradar", false) && smartDriverAlertCount > 300) {
                    smartDriverAlertCount = 0;
                    Intent i = new Intent(this, com.talvotro.motorcar.SaveLoad_Service.class);
                    i.putExtra("actionBD", 22);
                    startService(i);
                } else {
                    smartDriverAlertCount++;
                    Intent i = new Intent(getPackageName() + ".RADAR_BROAD");
                    i.setPackage("com.smartdriver.antiradar");
                    i.putExtra("focus", true);
                    i.putExtra("location", a);
                    sendBroadcast(i);
                }
            } else if (mybedyRadarActive) {
                // The second package's name comes from Radar_Package. If launching its
                // StartServiceActivity fails, choes_antiradar is cleared, but the receiver stays
                // registered until action 12 or onDestroy.
                String pack = widgetPreferences.getString("Radar_Package", "com.mybedy.antiradar");
                if (widgetPreferences.getBoolean("start_antiradar", false) && radarAlertCount > 300) {
                    radarAlertCount = 0;
                    try {
                        Intent ii = new Intent("android.intent.action.MAIN");
                        ii.setComponent(new ComponentName(pack, "com.mybedy.antiradar.StartServiceActivity"));
                        ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(ii);
                    } catch (Exception e) {
                        widgetPreferences.edit().putString("choes_antiradar", null).apply();
                    }
                } else {
                    radarAlertCount++;
                    Intent i = new Intent("com.talvotro.motorcar.RADAR_BROAD");
                    i.setPackage(pack);
                    i.putExtra("car_launcher_package", getPackageName());
                    i.putExtra("car_launcher_focus", true);
                    sendBroadcast(i);
                }
            }
        }

        lastGpsTime = System.currentTimeMillis();
        // Seeds the reference point on the first fix when no saved or last-known position exists.
        if (refLatitude == 0 && refLongitude == 0) {
            refLatitude = a.getLatitude();
            refLongitude = a.getLongitude();
        }
        currentSpeed = a.getSpeed();
        // speedKmh is the speed in the selected unit: metres per second times 3600 times the
        // unit's factor, rounded. With a factor of 0.001, 10 m/s gives 36. It also indexes
        // MyMethods.id for the notification icon.
        speedKmh = (int) Math.round(currentSpeed * 3600.0 * SpeedThresholds.speedMultipliersMs[speedUnitIndex]);
        // Speed above 3 m/s arms the position save on the next stop.
        if (currentSpeed > 3.0d) speedAlertSent = true;

        Location locationB = new Location("point B");
        locationB.setLatitude(a.getLatitude());
        locationB.setLongitude(a.getLongitude());
        // A fix more than 500 m from lastLocation is dropped and becomes the new anchor.
        // lastLocation changes only here, so later fixes are compared with that anchor rather than
        // with the previous fix, and moving 500 m away from it drops one more fix.
        if (lastLocation.distanceTo(locationB) > 500) {
            lastLocation = locationB;
            return;
        }

        ArrayList<Integer> speeds = MyService.speedHistory;
        if (speeds.size() > 180) speeds.remove(0);
        speeds.add(speedKmh);

        // A run starts on the first nonzero speed after a stop: the start time and speed are
        // stored and measuring begins. The stage checks below run in sequence within one call, so
        // a single fix can pass several thresholds.
        if (tripState == 1 && speedKmh != 0) {
            stateStartTime = System.currentTimeMillis();
            stateStartSpeed = speedKmh;
            tripState = 2;
            measuringFlag = true;
        }
        // Each threshold crossing works out a time from the threshold, the speed gained since the
        // run began and the elapsed milliseconds, rounded to a tenth of a second. That time lowers
        // each of the five stored bests it beats, and one BROADCAST_BEST_Update covers them all.
        if (tripState == 2 && speedKmh >= SpeedThresholds.thresholdsA[speedUnitIndex]) {
            int acceleration = speedKmh - stateStartSpeed;
            double timeMs = System.currentTimeMillis() - stateStartTime;
            double tA = roundToTenth(SpeedThresholds.thresholdsA[speedUnitIndex] / acceleration * timeMs / 1000);
            boolean updated = false;
            if (tA < MyMethods.DistanceAlarm5minutes) { MyMethods.DistanceAlarm5minutes = tA; updated = true; }
            if (tA < MyMethods.DistanceAlarm15minutes) { MyMethods.DistanceAlarm15minutes = tA; updated = true; }
            if (tA < MyMethods.DistanceAlarm30minutes) { MyMethods.DistanceAlarm30minutes = tA; updated = true; }
            if (tA < MyMethods.DistanceAlarm45minutes) { MyMethods.DistanceAlarm45minutes = tA; updated = true; }
            if (tA < MyMethods.DistanceAlarm60minutes) { MyMethods.DistanceAlarm60minutes = tA; updated = true; }
            if (updated) broadcaster.send(new Intent("BROADCAST_BEST_Update"));
            tripState = 3;
        }
        // The same calculation for thresholdsB, stored in the TimeAlarmUnits slots.
        if (tripState == 3 && speedKmh >= SpeedThresholds.thresholdsB[speedUnitIndex]) {
            int acceleration = speedKmh - stateStartSpeed;
            double timeMs = System.currentTimeMillis() - stateStartTime;
            double tB = roundToTenth(SpeedThresholds.thresholdsB[speedUnitIndex] / acceleration * timeMs / 1000);
            boolean updated = false;
            if (tB < MyMethods.TimeAlarmUnits1) { MyMethods.TimeAlarmUnits1 = tB; updated = true; }
            if (tB < MyMethods.TimeAlarmUnits5) { MyMethods.TimeAlarmUnits5 = tB; updated = true; }
            if (tB < MyMethods.TimeAlarmUnits15) { MyMethods.TimeAlarmUnits15 = tB; updated = true; }
            if (tB < MyMethods.TimeAlarmUnits30) { MyMethods.TimeAlarmUnits30 = tB; updated = true; }
            if (tB < MyMethods.TimeAlarmUnits45) { MyMethods.TimeAlarmUnits45 = tB; updated = true; }
            if (updated) broadcaster.send(new Intent("BROADCAST_BEST_Update"));
            tripState = 4;
        }
        // The same calculation for thresholdsC, stored in the TimeDistanceAlarmUnits slots; stage
        // 5 then waits for the next stop.
        if (tripState == 4 && speedKmh >= SpeedThresholds.thresholdsC[speedUnitIndex]) {
            int acceleration = speedKmh - stateStartSpeed;
            double timeMs = System.currentTimeMillis() - stateStartTime;
            double tC = roundToTenth(SpeedThresholds.thresholdsC[speedUnitIndex] / acceleration * timeMs / 1000);
            boolean updated = false;
            if (tC < MyMethods.TimeDistanceAlarmUnits1) { MyMethods.TimeDistanceAlarmUnits1 = tC; updated = true; }
            if (tC < MyMethods.TimeDistanceAlarmUnits5) { MyMethods.TimeDistanceAlarmUnits5 = tC; updated = true; }
            if (tC < MyMethods.TimeDistanceAlarmUnits15) { MyMethods.TimeDistanceAlarmUnits15 = tC; updated = true; }
            if (tC < MyMethods.TimeDistanceAlarmUnits30) { MyMethods.TimeDistanceAlarmUnits30 = tC; updated = true; }
            if (tC < MyMethods.TimeDistanceAlarmUnits45) { MyMethods.TimeDistanceAlarmUnits45 = tC; updated = true; }
            if (updated) broadcaster.send(new Intent("BROADCAST_BEST_Update"));
            tripState = 5;
        }
        // The position of the stopping fix is saved as raw double bits only after a stop that
        // follows speed above 3 m/s. onCreate reads it back as the start position.
        if (speedKmh == 0) {
            // Any stop returns the run to stage 1 and clears the run distance and top speed, but
            // leaves measuringFlag as it is.
            tripState = 1;
            measuredDistance = 0;
            measuredMaxSpeed = 0;
            stateStartSpeed = 0;
            if (speedAlertSent) {
                widgetPreferences.edit()
                        .putLong("Lat", Double.doubleToRawLongBits(a.getLatitude()))
                        .putLong("Lon", Double.doubleToRawLongBits(a.getLongitude()))
                        .apply();
                speedAlertSent = false;
                executor.execute(new DataSyncTask(this, 1));
            }
        }
        // Once a run covers 402 m, the elapsed time is scaled to exactly 402 m. For example, 410 m
        // in 15000 ms gives 402 / 410 × 15 = 14.707, rounded to 14.7 s. Each slot it beats also
        // stores the run's top speed in m/s.
        if (measuringFlag && measuredDistance >= 402.0d) {
            double timeMs = System.currentTimeMillis() - stateStartTime;
            double dd = roundToTenth(402.0d / measuredDistance * timeMs / 1000);
            boolean updated = false;
            if (dd < MyMethods.TimeDistanceAlarmTime1) { MyMethods.TimeDistanceAlarmTime1 = dd; MyMethods.offset_distance1 = measuredMaxSpeed; updated = true; }
            if (dd < MyMethods.TimeDistanceAlarmTime2) { MyMethods.TimeDistanceAlarmTime2 = dd; MyMethods.offset_distance2 = measuredMaxSpeed; updated = true; }
            if (dd < MyMethods.TimeDistanceAlarmTime3) { MyMethods.TimeDistanceAlarmTime3 = dd; MyMethods.offset_distance3 = measuredMaxSpeed; updated = true; }
            if (dd < MyMethods.TimeDistanceAlarmTime4) { MyMethods.TimeDistanceAlarmTime4 = dd; MyMethods.offset_distance4 = measuredMaxSpeed; updated = true; }
            if (dd < MyMethods.TimeDistanceAlarmTime5) { MyMethods.TimeDistanceAlarmTime5 = dd; MyMethods.offset_distance5 = measuredMaxSpeed; updated = true; }
            if (updated) broadcaster.send(new Intent("BROADCAST_BEST_Update"));
            measuringFlag = false;
        }
        currentLongitude = a.getLongitude();
        currentLatitude = a.getLatitude();

        Location locationA = new Location("point A");
        locationA.setLatitude(refLatitude);
        locationA.setLongitude(refLongitude);
        Location locationNew = new Location("point B");
        locationNew.setLatitude(currentLatitude);
        locationNew.setLongitude(currentLongitude);

        // Everything from here to the speed records happens only after a move of more than 10 m
        // from the reference point.
        float distance = locationA.distanceTo(locationNew);
        if (distance > 10.0f) {
            // Failures while refreshing the notification are caught, so an icon index out of range
            // or a notify error doesn't stop the handling of the fix.
            if (showSpeedNotification || showTripNotification || showTimeNotification) {
                try {
                    if (showSpeedNotification) notificationBuilder.notification.icon = MyMethods.id[speedKmh];
                    if (showTripNotification)
                        notificationViews.setTextViewText(R.id.probeg_app, getString(R.string.not_dis) + " " + appState.getDistance(MyMethods.plus_dist));
                    if (showTimeNotification)
                        notificationViews.setTextViewText(R.id.all_time_app, getString(R.string.not_time) + " " + MyMethods.getTime(MyMethods.plus_time + MyMethods.pauseSpare));
                    notificationBuilder.contentView = notificationViews;
                    notificationManager.notify(123654, notificationBuilder.build());
                } catch (RuntimeException e) {
                }
            }
            // Above 1 m/s a track point is saved on a turn or a speed tier change. At or below 1
            // m/s one is saved for every move of more than 10 m.
            if (currentSpeed > 1.0d) {
                float ang = locationA.bearingTo(locationNew);
                // Takes the smaller angle between the old and new heading: 170 and -170 give |340|
                // % 360 = 340, folded to 20.
                int deltaAng = (int) (Math.abs(lastBearing - ang) % 360);
                if (deltaAng > 180) deltaAng = 360 - deltaAng;
                double spd = currentSpeed;
                // Tiers by m/s: up to 3 is tier 1, and speeds above 3, 6, 11, 22 and 30 give tiers
                // 2 to 6.
                int speedTier = 1;
                if (spd > 30) speedTier = 6;
                else if (spd > 22) speedTier = 5;
                else if (spd > 11) speedTier = 4;
                else if (spd > 6) speedTier = 3;
                else if (spd > 3) speedTier = 2;

                // The turn needed shrinks as the step grows: 15 / (distance / 10) is 7.5° for 20 m
                // and 3° for 50 m.
                if (deltaAng > 15.0 / (distance / 10.0)) {
                    Location locA = new Location("point A");
                    locA.setLatitude(refLatitude);
                    locA.setLongitude(refLongitude);
                    updateBearing(locA, locationNew);
                } else if (speedTier != lastSpeedTier) {
                    Location locA = new Location("point A");
                    locA.setLatitude(lastPoint.latitude);
                    locA.setLongitude(lastPoint.longitude);
                    // A tier change saves a point only more than 30 m from the last bearing point,
                    // but the new tier is remembered either way.
                    if (locA.distanceTo(locationNew) > 30.0f) {
                        updateBearing(locA, locationNew);
                    }
                    lastSpeedTier = speedTier;
                }
            } else if (recordRoute) {
                TrackDbHelper db = TrackDbHelper.getInstance(this, null);
                TrackDbHelper.executor.execute(new TrackPointSaver(db, currentLongitude, currentLatitude, currentSpeed));
            }

            // The reference moves to this fix, and the step is added to all three distance totals,
            // and to the run distance while measuring.
            refLatitude = currentLatitude;
            refLongitude = currentLongitude;
            MyMethods.plus_dist += distance;
            MyMethods.offset_dist += distance;
            MyMethods.extra_dist += distance;
            if (measuringFlag) measuredDistance += distance;
        }

        boolean newRecord = false;
        // Top speeds are kept in m/s in five slots. Every slot this fix beats is raised, and one
        // BROADCAST_BEST_Update is sent.
        if (currentSpeed > MyMethods.period_distance1) { MyMethods.period_distance1 = currentSpeed; newRecord = true; }
        if (currentSpeed > MyMethods.period_distance2) { MyMethods.period_distance2 = currentSpeed; newRecord = true; }
        if (currentSpeed > MyMethods.period_distance3) { MyMethods.period_distance3 = currentSpeed; newRecord = true; }
        if (currentSpeed > MyMethods.period_distance4) { MyMethods.period_distance4 = currentSpeed; newRecord = true; }
        if (currentSpeed > MyMethods.period_distance5) { MyMethods.period_distance5 = currentSpeed; newRecord = true; }
        if (measuringFlag && currentSpeed > measuredMaxSpeed) measuredMaxSpeed = currentSpeed;

        if (newRecord) broadcaster.send(new Intent("BROADCAST_BEST_Update"));

        checkAddressUpdate();

        // The gap between 1 and 3 m/s stops the switching from flapping. At or below 1 m/s,
        // speedKmh is forced to 0 and auto_switching 3 is sent once after moving. Above 3 m/s,
        // auto_switching 2 is sent once. Speeds in between change nothing.
        if (currentSpeed <= 1.0d) {
            speedKmh = 0;
            if (movingBroadcastSent) {
                Intent i22 = new Intent(MyService.this, auto_switching_service.class);
                i22.putExtra("auto_switching", 3);
                startService(i22);
            }
            movingBroadcastSent = false;
        } else if (currentSpeed > 3.0d) {
            if (!movingBroadcastSent) {
                Intent i22 = new Intent(MyService.this, auto_switching_service.class);
                i22.putExtra("auto_switching", 2);
                startService(i22);
            }
            movingBroadcastSent = true;
        }

        Log.e("reactToLocationChange", "Intent intent = new Intent(BROADCAST_GPS_Update); ");
        // Speed is the rounded value in the selected unit (0 at or below 1 m/s), SpeedMS is the
        // raw m/s, and corner_this is the last heading.
        Intent intent = new Intent("BROADCAST_GPS_Update");
        intent.putExtra("Lat", currentLatitude);
        intent.putExtra("Lon", currentLongitude);
        intent.putExtra("Speed", speedKmh);
        intent.putExtra("SpeedMS", currentSpeed);
        intent.putExtra("corner_this", lastBearing);
        intent.putExtra("altitude", a.getAltitude());
        broadcaster.send(intent);
    }

    public final void updateBearing(Location a, Location b) {
        // Saves a track point at the current fix when recording is on, then stores the heading
        // from a to b and marks this fix as the last bearing point.
        if (recordRoute) {
            TrackDbHelper db = TrackDbHelper.getInstance(this, null);
            TrackDbHelper.executor.execute(new TrackPointSaver(db, currentLongitude, currentLatitude, currentSpeed));
        }
        lastBearing = a.bearingTo(b);
        lastPoint.latitude = currentLatitude;
        lastPoint.longitude = currentLongitude;
    }
    public final void onSatelliteStatus(int[] gpsData) {
        // gpsData must hold at least three values: satellites, strength and best satellite, in
        // that order.
        Intent indik = new Intent("onGpsStatus");
        indik.putExtra("gps_satellite", gpsData[0]);
        indik.putExtra("gps_strength", gpsData[1]);
        indik.putExtra("best_satellite", gpsData[2]);
        broadcaster.send(indik);
    }

    public final void applyScreenMode() {
        // Mode 3 sets system brightness from MyMethods.alphaLevel plus a small random offset. With
        // alphaLevel 0.5 and a 255 range, that is 127 − 5 + 1..4, so 123 to 126.
        if (MyMethods.state == 3) {
            int maxBrightness = Build.MANUFACTURER.equals("OnePlus") ? 1023 : 255;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    int currentMode = 0;
                    try {
                        currentMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    } catch (Settings.SettingNotFoundException ignored) { }
                    // Automatic mode is switched to manual here without being recorded in
                    // light_auto_old, so restoreLightMode won't bring it back.
                    if (currentMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                    int brightness = (int) (MyMethods.alphaLevel * maxBrightness) - 5 + new Random().nextInt(4) + 1;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                }
            } else {
                int currentMode = 0;
                try {
                    currentMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Settings.SettingNotFoundException ignored) { }
                if (currentMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                int brightness = (int) (MyMethods.alphaLevel * maxBrightness) - 5 + new Random().nextInt(4) + 1;
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
        } else if (MyMethods.state == 4) {
            // Mode 4 makes sure the black overlay exists and is attached, then sets its alpha to
            // 0.9 − alphaLevel with a floor of 0. alphaLevel 0.3 gives 0.6, and 0.9 or more gives
            // a fully clear overlay.
            if (overlayView != null) {
                if (overlayView.getParent() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)) {
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) wm.addView(overlayView, overlayParams);
                        }
                    } else {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        if (wm != null) wm.addView(overlayView, overlayParams);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        overlayView = new FrameLayout(this);
                        overlayView.setBackgroundColor(Color.BLACK);
                        if (wm != null) wm.addView(overlayView, overlayParams);
                    }
                } else {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    overlayView = new FrameLayout(this);
                    overlayView.setBackgroundColor(Color.BLACK);
                    if (wm != null) wm.addView(overlayView, overlayParams);
                }
            }
            if (overlayView != null) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    float alpha = 0.9f - MyMethods.alphaLevel;
                    if (alpha < 0f) alpha = 0f;
                    overlayParams.alpha = alpha;
                    wm.updateViewLayout(overlayView, overlayParams);
                }
            }
        } else if (MyMethods.state == 5) {
            // Mode 5 broadcasts BLIGHT_SET with level 255 × alphaLevel and a floor of 10:
            // alphaLevel 0.02 gives 5, which is raised to 10.
            int bright = (int) (255 * MyMethods.alphaLevel);
            if (bright < 10) bright = 10;
            Intent bl_set = new Intent("com.microntek.BLIGHT_SET");
            bl_set.putExtra("level", bright);
            sendBroadcast(bl_set);
        }
    }
}
