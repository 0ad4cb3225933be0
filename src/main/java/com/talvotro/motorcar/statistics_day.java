/*
 * Shows the stored driving statistics for one calendar day, with a map of that day's track. The
 * year, month and day come from intent extras, defaulting to today, and are kept in selectedYear,
 * selectedMonth and selectedDay. updateStatistics, startOfDay, endOfDay and the date-picker dialog
 * all read these fields, so they must be set before updateStatistics runs. onCreate styles the
 * views from the widget_pref preferences, sets up the drawer, blur and lock button, fills the nine
 * statistic views from the Save_Value row for that date, and then places one of three map
 * fragments. fillRoutePoints hands selectedCalendar and routePoints to whichever fragment was
 * placed.
 */
package com.talvotro.motorcar;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talvotro.motorcar.SupportClass.timeline;
import com.talvotro.motorcar.free.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import unnamed.ActivityHolder;
import unnamed.StatisticsDateListener;
import unnamed.OdometerSource;
import unnamed.ScrollChangedListener;
import unnamed.TutorialListener;
import unnamed.FullscreenBaseActivity;
import unnamed.SpeedThresholds;
import unnamed.BaseFragment;
import unnamed.TrackMapFragment;
import unnamed.TrackMapFragment2;
import unnamed.BackStackRecord;
import unnamed.FragmentManager;
import unnamed.InsetsControllerApi20;
import unnamed.Dispatcher;
import unnamed.ButtonStyler;
import unnamed.MiscUtils;
import unnamed.InsetsControllerApi23;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.TutorialBuilder;
import unnamed.TutorialStep;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.ClickListenerAdapter;
import unnamed.TrackMapFragment3;
import unnamed.SlideButtonListener;
import unnamed.FragmentManager;

/**
 * Also listens to the route-recording switch through onCheckedChanged. ClickListenerAdapter is
 * built with codes 0 to 4 for share, button22, the slide button, layers and lock, so these codes
 * tie each button to its action.
 */
public class statistics_day extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final int DEFAULT_ZERO = 0;
    /**
     * Kept as one final list so the map fragment chosen in onCreate can fill the same instance on
     * each fillRoutePoints call.
     */
    public final ArrayList routePoints = new ArrayList<>();
    /**
     * Formats the selected date as zero-padded year, month and day joined by hyphens. This string
     * is matched exactly against the DATE column in updateStatistics, so changing the pattern
     * changes which row is found.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The nine value views that updateStatistics writes, each colored with the accent color in
     * onCreate.
     */
    public AppCompatTextView dSpeedStat, dDistanceStat, dTimeStat, dDrivingTimeStat, dAverageSpeedStat, dAcceleration60Stat, dAcceleration100Stat, dAcceleration150Stat, dConsumptionStat;
    public DrawerLayout drawerLayout;
    /**
     * Compared with the running package name in onCreate to decide whether button22 is shown.
     */
    public String mainPackageName, huaweiPackageName, freePackageName, currentPackageName;
    public SharedPreferences widgetPrefs;
    public timeline timeLine;
    public LinearLayout staticDayLayout;
    public ImageButton lockButton;
    public BlurView blurView;
    /**
     * Loaded from the IsLocked key of the lock_static preferences; it only chooses the lock icon
     * here.
     */
    public boolean isLocked = false;
    public int unusedIndex = 0;

    /**
     * A value of -1 means not yet set, and updateStatistics returns without doing anything while
     * any of the three is -1. The month is zero-based, as in Calendar.MONTH.
     */
    public int selectedYear = -1, selectedMonth = -1, selectedDay = -1;
    public HorizontalScrollView scrollView;
    /**
     * Set once in onCreate from the three selected fields; it keeps the current time of day
     * because only the date part is set.
     */
    public Calendar selectedCalendar;
    /**
     * Holds whichever of the three track map fragments onCreate placed in map_container;
     * fillRoutePoints tests its type.
     */
    public BaseFragment mapFragment;
    public TextView dateText;
    public EditText firstEditField;
    public EditText secondEditField;

    // Shows the largest unit present together with the next smaller one
    public static String formatDuration(int totalSeconds) {
        // The value for a zero unit is replaced by -1 so that the return chain below skips that
        // unit. For example, 90061 seconds gives days 1 and hours 1, so the result is days then
        // hours. 3725 seconds gives days -1, hours 1, minutes 2 and seconds 5, so it returns hours
        // and minutes. 45 seconds gives days, hours and minutes all -1, so it returns only the 45
        // seconds.
        int days = totalSeconds / 86400;
        if (days == 0) {
            days = -1;
        }
        int hours;
        int minutes;
        int displaySeconds;
        if (days >= 1) {
            int remainder = totalSeconds % 86400;
            hours = remainder / 3600;

            if (hours >= 1) {
                remainder = remainder % 3600;
                minutes = remainder / 60;

                if (minutes >= 1) {
                    remainder = remainder % 60;
                    displaySeconds = remainder % 60;
                } else {
                    displaySeconds = remainder % 60;
                }
            } else {
                // Only days and hours are returned on this branch, so minutes and seconds computed
                // here from the full total do not reach the output.
                minutes = totalSeconds / 60;
                if (minutes >= 1) {
                    remainder = totalSeconds % 60;
                    displaySeconds = remainder % 60;
                } else {
                    displaySeconds = totalSeconds % 60;
                }

            }
        } else {
            // Less than one day
            hours = totalSeconds / 3600;
            if (hours == 0) {
                hours = -1;
            }
            if (hours >= 1) {
                int remainder = totalSeconds % 3600;
                minutes = remainder / 60;

                if (minutes >= 1) {
                    remainder = remainder % 60;
                    displaySeconds = remainder % 60;
                } else {
                    displaySeconds = remainder % 60;
                }
            } else {
                minutes = totalSeconds / 60;
                if (minutes == 0) {
                    minutes = -1;
                }

                if (minutes >= 1) {
                    displaySeconds = totalSeconds % 60;
                    displaySeconds = displaySeconds % 60;
                } else {
                    displaySeconds = totalSeconds % 60;
                }
            }

        }

        // Only the first unit present and the next one are printed, so seconds are dropped once
        // hours exist. When days are present, hours can be 0 and are still printed.
        if (days != -1)
            return days + MyMethods.timeUnits[3] + ":" + hours + MyMethods.timeUnits[0];
        else if (hours != -1)
            return hours + MyMethods.timeUnits[0] + ":" + minutes + MyMethods.timeUnits[1];
        else if (minutes != -1)
            return minutes + MyMethods.timeUnits[1] + ":" + displaySeconds + MyMethods.timeUnits[2];
        else if (displaySeconds != -1)
            return displaySeconds + MyMethods.timeUnits[2];
        else
            return "----";
    }

    /**
     * Opens a date picker seeded with the current selection. The chosen date goes to a
     * StatisticsDateListener built with this activity.
     */
    public void Calendar(View view) {
        new DatePickerDialog(this,
                new StatisticsDateListener(this), selectedYear, selectedMonth, selectedDay
        ).show();
    }

    /**
     * Closes the screen and plays the push_open transition, the same one used for the system back
     * action.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }


    /**
     * The parent handles the back action first, then the same transition as back() is applied,
     * then finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen by MyMethods.enabled must still supply every view id looked up below,
        // or findViewById returns null.
        if (MyMethods.enabled)
            setContentView(R.layout.statistics_day_new_day);
        else
            setContentView(R.layout.statistics_day_new);

        // widget_pref holds the styling and one-time flags used below, so it must be loaded before
        // any ButtonStyler call.
        widgetPrefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        ImageButton ok = findViewById(R.id.imageButton5);
        ButtonStyler.styleButton(ok, widgetPrefs, this);

        final AppCompatImageButton slideButton = (AppCompatImageButton) findViewById(R.id.slide_button);
        ImageButton slide_close = findViewById(R.id.imageButton6);
        final ImageButton layers = findViewById(R.id.bt_layers);
        lockButton = findViewById(R.id.bt_lock);
        blurView = findViewById(R.id.blurView);

        ImageButton share = findViewById(R.id.bt_share);
        ButtonStyler.styleButton(share, widgetPrefs, this);
        // Code 0 of ClickListenerAdapter is the share action.
        share.setOnClickListener(new ClickListenerAdapter(this, 0));

        ButtonStyler.styleButton(slideButton, widgetPrefs, this);
        ButtonStyler.styleButton(slide_close, widgetPrefs, this);
        ButtonStyler.styleButton(layers, widgetPrefs, this);
        ButtonStyler.styleButton(lockButton, widgetPrefs, this);

        // The status-bar color comes from the same preferences as the button styling.
        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(widgetPrefs, this));
        Window window = getWindow();
        View view = window.getDecorView();
        ActivityHolder holder = new ActivityHolder(view);

        // Picks the insets controller for the running API level, checking from newest to oldest;
        // each is given the window and a holder of its decor view and is asked to turn off light
        // status bars.
        if (Build.VERSION.SDK_INT >= 35) { // API level 35
            new InsetsControllerApi35(window, holder).setLightStatusBars(false);
        } else if (Build.VERSION.SDK_INT >= 30) { // API level 30 (Android 11)
            new InsetsControllerApi30(window, holder).setLightStatusBars(false);
        } else if (Build.VERSION.SDK_INT >= 26) { // API level 26 (Android 8.0)
            new InsetsControllerApi26(window, holder).setLightStatusBars(false);
        } else if (Build.VERSION.SDK_INT >= 23) { // API level 23 (Android 6.0)
            new InsetsControllerApi23(window, holder).setLightStatusBars(false);
        } else {
            new InsetsControllerApi20(window, holder).setLightStatusBars(false);
        }

        mainPackageName = "com.talvotro.motorcar";
        huaweiPackageName = "com.talvotro.motorcar.huawei";
        freePackageName = "com.talvotro.motorcar.free";
        currentPackageName = getApplicationContext().getPackageName();
        // button22 is shown unless MiscUtils.enabled is set and either the package is the main or
        // huawei one, or pending (the purchase) is set.
        if (!(currentPackageName.equals(mainPackageName) && MiscUtils.enabled) && !(currentPackageName.equals(huaweiPackageName) && MiscUtils.enabled) && !(MiscUtils.pending && MiscUtils.enabled)) {
            FrameLayout button22 = findViewById(R.id.button22);
            button22.setVisibility(View.VISIBLE);
            // Code 1 of ClickListenerAdapter is the button22 action.
            button22.setOnClickListener(new ClickListenerAdapter(this, 1));
        }


        // The day picked in the statistics calendar, or today. It must be set before updateStatistics, the date text and
        // selectedCalendar use these fields.
        Calendar calendar = Calendar.getInstance();
        selectedYear = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        selectedMonth = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH));
        selectedDay = getIntent().getIntExtra("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));


        CompoundButton compoundButton = findViewById(R.id.switch1);
        ((AppCompatCheckBox) compoundButton).setChecked(MyService.recordRoute);
        compoundButton.setOnCheckedChangeListener(this);

        dateText = findViewById(R.id.tv_date);

        // One is added to the zero-based month for display. For example, month 0 and day 5 show as
        // 5.1 followed by the year.
        String initialDateString = selectedDay + "." + (selectedMonth + 1) + "." + selectedYear;
        dateText.setText(initialDateString);

        timeLine = findViewById(R.id.time_line);
        staticDayLayout = findViewById(R.id.linear_static_day);
        final SharedPreferences lockPref = getSharedPreferences("lock_static", MODE_PRIVATE);
        isLocked = lockPref.getBoolean("IsLocked", false);

        lockButton = findViewById(R.id.bt_lock);
        // The icon only reflects the stored lock state; code 4 of ClickListenerAdapter handles
        // taps.
        if (isLocked) {
            lockButton.setImageResource(R.drawable.ic_lock);
        } else {
            lockButton.setImageResource(R.drawable.ic_lock_open);

        }
        lockButton.setOnClickListener(new ClickListenerAdapter(this, 4));

        // The flag defaults to true, so the lock tutorial shows on first launch, and it is set to
        // false right after start so it does not show again.
        if (widgetPrefs.getBoolean("lock_help_static", true)) {

            TutorialBuilder tutorial = new TutorialBuilder(this);
            TutorialStep helpTarget = new TutorialStep(lockButton, getString(R.string.lock_new));
            helpTarget.drawShadow = false;
            helpTarget.cancelable = true;
            helpTarget.outerCircleColorRes = android.R.color.holo_blue_light;
            helpTarget.targetCircleColorRes = android.R.color.white;
            helpTarget.textColorRes = android.R.color.white;
            helpTarget.textSize = 16;
            helpTarget.tintTarget = true;
            helpTarget.id = 1;
            TutorialStep[] steps = {helpTarget};
            // The tutorial's targets field is cast to LinkedList so the single step can be
            // appended.
            Collections.addAll((LinkedList) tutorial.targets, steps);
            tutorial.listener = new TutorialListener();
            tutorial.start();
            widgetPrefs.edit().putBoolean("lock_help_static", false).apply();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        FrameLayout menu = findViewById(R.id.slide_menu_base);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Orientation 1 is portrait. There the drawer takes two thirds of the screen width, for
        // example 1080 px becomes 720 px. In landscape it takes the width divided by 2.4, for
        // example 2400 px becomes 1000 px.
        if (getResources().getConfiguration().orientation == 1)
            width = (int) (width * 2 / 3f);
        else
            width = (int) (width / 2.4f);
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        lp.width = width;
        menu.setLayoutParams(lp);
        // The drawer listener receives the slide button so it can react to drawer movement, and
        // code 2 of ClickListenerAdapter handles taps on that button.
        drawerLayout.addDrawerListener(new SlideButtonListener(this, slideButton));
        slideButton.setOnClickListener(new ClickListenerAdapter(this, 2));

        final View decorView = getWindow().getDecorView();
        final BlurTarget blurTarget = findViewById(R.id.target);

        final Drawable windowBackground = decorView.getBackground();

        // Blurs the BlurTarget view with a radius of 20, clearing each frame with the window
        // background drawable.
        blurView.setupWith(blurTarget)
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(20f);

        dSpeedStat = findViewById(R.id.stat_max_speed_v);
        dDistanceStat = findViewById(R.id.stat_probeg_v);
        dTimeStat = findViewById(R.id.stat_all_time_v);
        dDrivingTimeStat = findViewById(R.id.travel_time_v);
        dAverageSpeedStat = findViewById(R.id.average_speed_v);
        dAcceleration60Stat = findViewById(R.id.acc_60_v);
        dAcceleration100Stat = findViewById(R.id.acc_100_v);
        dAcceleration150Stat = findViewById(R.id.acc_150_v);
        dConsumptionStat = findViewById(R.id.c_1_4_v);
        dSpeedStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dDistanceStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dTimeStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dDrivingTimeStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dAverageSpeedStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dAcceleration60Stat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dAcceleration100Stat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dAcceleration150Stat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        dConsumptionStat.setTextColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        final ImageView iv1 = findViewById(R.id.iv1);
        final ImageView iv2 = findViewById(R.id.iv2);
        final ImageView iv3 = findViewById(R.id.iv3);
        final ImageView iv4 = findViewById(R.id.iv4);
        final ImageView iv5 = findViewById(R.id.iv5);
        final ImageView iv6 = findViewById(R.id.iv6);
        final ImageView iv7 = findViewById(R.id.iv7);
        final ImageView iv8 = findViewById(R.id.iv8);
        final ImageView iv9 = findViewById(R.id.iv9);
        iv1.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv2.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv3.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv4.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv5.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv6.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv7.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv8.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        iv9.setBackgroundColor(ButtonStyler.getAccentColor(widgetPrefs, this));
        // The unit index must be set before updateStatistics and the legend below, since both
        // index their unit arrays with it.
        MyService.speedUnitIndex = Dispatcher.getUnitIndex(this);
        updateStatistics();

        final AppCompatTextView color0 = findViewById(R.id.tv_purple);
        // The track draws 40-80 km/h green and 80-110 km/h yellow, so the legend pairs them so.
        AppCompatTextView color1 = findViewById(R.id.tv_green);
        AppCompatTextView color2 = findViewById(R.id.tv_yellow);
        AppCompatTextView color3 = findViewById(R.id.tv_red);

        // Index 0 selects kilometre labels; any other index selects the mile labels.
        if (MyService.speedUnitIndex == 0) {
            color0.setText("0-40 km");
            color1.setText("40-80 km");
            color2.setText("80-110 km");
            color3.setText("110 km +");
        } else {
            color0.setText("0-25 ml");
            color1.setText("25-50 ml");
            color2.setText("50-68 ml");
            color3.setText("68 ml +");
        }
        scrollView = findViewById(R.id.day_static_scrollbar);
        // Code 1 of ScrollChangedListener ties the horizontal scroll view to this activity; code 3
        // of ClickListenerAdapter handles the layers button.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this, 1));
        layers.setOnClickListener(new ClickListenerAdapter(this, 3));

        selectedCalendar = Calendar.getInstance();
        // Must run before the map fragment is chosen, since fillRoutePoints passes this calendar
        // to it.
        selectedCalendar.set(selectedYear, selectedMonth, selectedDay);

        // Map provider: Google first, then Yandex if OpenGL ES 3 is available, otherwise OSM
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            mapFragment = new TrackMapFragment3(); // Google
            FragmentManager fragmentManager = getFragmentManagerInstance();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.replace(R.id.map_container, mapFragment, "google_map");
            transaction.commitInternal(false);
        } else if (isOpenGlEsSupported()) {
            mapFragment = new TrackMapFragment2(); // Yandex
            FragmentManager fragmentManager = getFragmentManagerInstance();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.replace(R.id.map_container, mapFragment, "yandex_map");
            transaction.commitInternal(false);
        } else {
            mapFragment = new TrackMapFragment(); // OSM
            FragmentManager fragmentManager = getFragmentManagerInstance();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.replace(R.id.map_container, mapFragment, "osm_map");
            transaction.commitInternal(false);
        }

    }


    // Checks whether an EGL config with OpenGL ES 3 rendering exists
    private boolean isOpenGlEsSupported() {
        try {
            // Probes EGL directly. The display is initialized, queried for one matching config and
            // terminated again, so nothing stays open after the check.
            javax.microedition.khronos.egl.EGL10 egl = (javax.microedition.khronos.egl.EGL10)
                    javax.microedition.khronos.egl.EGLContext.getEGL();
            javax.microedition.khronos.egl.EGLDisplay display = egl.eglGetDisplay(
                    javax.microedition.khronos.egl.EGL10.EGL_DEFAULT_DISPLAY);

            // Passing null skips reading back the EGL version numbers.
            egl.eglInitialize(display, null);

            // The attribute list asks for configs that can render OpenGL ES 3 and must end with
            // EGL_NONE.
            int[] attribs = {
                    javax.microedition.khronos.egl.EGL10.EGL_RENDERABLE_TYPE,
                    android.opengl.EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                    javax.microedition.khronos.egl.EGL10.EGL_NONE
            };
            int[] numConfigs = new int[1];
            javax.microedition.khronos.egl.EGLConfig[] configs =
                    new javax.microedition.khronos.egl.EGLConfig[1];
            // At most one config is requested; numConfigs receives how many matched, and a count
            // of 0 also yields false.
            boolean result = egl.eglChooseConfig(display, attribs, configs, 1, numConfigs);

            egl.eglTerminate(display);
            return result && numConfigs[0] > 0;
        } catch (Exception | LinkageError e) { // no EGL library: no OpenGL ES 3
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switch1 is acted on. Its state goes both to MyService.recordRoute for the running
        // code and to record_route in widget_pref.
        final SharedPreferences.Editor recordEnd = widgetPrefs.edit();
        if (buttonView.getId() == R.id.switch1) {
            MyService.recordRoute = isChecked;
            recordEnd.putBoolean("record_route", isChecked).apply();
        }

    }

    /**
     * Returns midnight at the start of the selected date in the default time zone. Together with
     * endOfDay it brackets the whole day, both ends inclusive.
     */
    public final Date startOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(selectedYear, selectedMonth, selectedDay);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns the last millisecond of the selected date, 23:59:59.999.
     */
    public final Date endOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(selectedYear, selectedMonth, selectedDay);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Calls the load method of whichever fragment type was placed. If mapFragment is null, no
     * instanceof test matches and nothing happens.
     */
    public final void fillRoutePoints() {
        if (mapFragment instanceof TrackMapFragment3) {
            ((TrackMapFragment3) mapFragment).drawTrackForDay(selectedCalendar, routePoints);
        } else if (mapFragment instanceof TrackMapFragment2) {
            ((TrackMapFragment2) mapFragment).loadDayTrack(selectedCalendar, routePoints);
        } else if (mapFragment instanceof TrackMapFragment) {
            ((TrackMapFragment) mapFragment).loadTrack(selectedCalendar, routePoints);
        }
    }

    public final void updateStatistics() {
        // Returns early while the date is unset, leaving the views unchanged.
        if (selectedYear == -1 || selectedMonth == -1 || selectedDay == -1) return;

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(selectedYear, selectedMonth, selectedDay);

        // OdometerSource supplies the SQLiteOpenHelper used to read the Save_Value table.
        SQLiteOpenHelper dbHelper = OdometerSource.getInstance(this);
        String dateStr = dateFormat.format(selectedDate.getTime());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Default values
        double speed = -1, acceleration60 = -1, acceleration100 = -1, acceleration150 = -1;
        double aconsum = 0, fuelRemainingKm = 90;
        float distance = -1;
        int moveTime = -1, stopTime = -1;

        Cursor cursor = null;
        try {
            cursor = db.query("Save_Value", null, "DATE = ?",
                    new String[]{dateStr}, null, null, null);

            // Only the first row for the date is read; any further rows with the same DATE are
            // ignored.
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, so a missing column leaves that
                // value at its default instead of failing.
                int speedIndex = cursor.getColumnIndex("Mspeed");
                int distanceIndex = cursor.getColumnIndex("Probeg");
                int moveTimeIndex = cursor.getColumnIndex("Dvizen");
                int stopTimeIndex = cursor.getColumnIndex("Prostoy");
                int acceleration60Index = cursor.getColumnIndex("Razgon60");
                int acceleration100Index = cursor.getColumnIndex("Razgon100");
                int acceleration150Index = cursor.getColumnIndex("Razgon150");
                int index = cursor.getColumnIndex("meter402");

                if (speedIndex != -1) speed = cursor.getDouble(speedIndex);
                if (distanceIndex != -1) distance = cursor.getFloat(distanceIndex);
                if (moveTimeIndex != -1) moveTime = cursor.getInt(moveTimeIndex);
                if (stopTimeIndex != -1) stopTime = cursor.getInt(stopTimeIndex);
                if (acceleration60Index != -1) acceleration60 = cursor.getDouble(acceleration60Index);
                if (acceleration100Index != -1) acceleration100 = cursor.getDouble(acceleration100Index);
                if (acceleration150Index != -1) acceleration150 = cursor.getDouble(acceleration150Index);
                if (index != -1) {
                    String meterValue = cursor.getString(index);
                    if (meterValue != null) {
                        // The text is split at a literal dot. For example, "123.456" gives 123 /
                        // 10 = 12.3 and (1000 - 456) / 10 = 54.4. With "123" and no dot,
                        // fuelRemainingKm becomes 12.3 before arr[1] throws, so aconsum stays 0.
                        String[] arr = meterValue.split("\\.");

                        try {
                            fuelRemainingKm = Double.parseDouble(arr[0]) / 10.0;
                            aconsum = ((1000 - Double.parseDouble(arr[1])) / 10.0);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        if (speed != -1) {
            // The stored speed is multiplied by 3600 and by the factor for the current unit index,
            // then rounded to a whole number.
            int maxSpeed = (int) Math.round(speed * 3600 * SpeedThresholds.maxSpeedFactors[MyService.speedUnitIndex]);
            String maxSpeedText = maxSpeed + " " + MyMethods.distanceUnits[MyService.speedUnitIndex];
            dSpeedStat.setText(maxSpeedText);
        } else {
            dSpeedStat.setText("---");
        }

        if (distance != -1) {
            String distanceText;
            if (MyService.speedUnitIndex == 0) {
                // Rounded to one decimal with HALF_UP. For example, 12345 m gives 12.345 km and
                // shows 12.3.
                double distanceInKilometers = distance / 1000.0F; // Meters to kilometers
                distanceText = (new BigDecimal(distanceInKilometers).setScale(1, RoundingMode.HALF_UP)).doubleValue() + " " + getString(R.string.km);
                if (dDistanceStat != null) {
                    dDistanceStat.setText(distanceText);
                }
            } else {
                // Meters to miles
                double distanceInMilesDouble = distance * 0.000621371192;
                distanceText = (new BigDecimal(distanceInMilesDouble).setScale(1, RoundingMode.HALF_UP)).doubleValue() + " " + getString(R.string.ml);
                if (dDistanceStat != null) {
                    dDistanceStat.setText(distanceText);
                }
            }
        } else {
            dDistanceStat.setText("---");
        }

        // The total time is moving plus stopped seconds, and it is shown only when both were read.
        if (moveTime != -1 && stopTime != -1) {
            dTimeStat.setText(formatDuration(moveTime + stopTime));
        } else {
            dTimeStat.setText("---");
        }

        dDrivingTimeStat.setText(moveTime != -1 ? formatDuration(moveTime) : "---");

        if (moveTime != -1 && stopTime != -1 && distance != -1) {
            // Distance is divided by the total of moving and stopped time, not by moving time
            // alone, then scaled by the unit's average-speed factor and rounded.
            double avgSpeed = distance / (moveTime + stopTime);
            int avgSpeedValue = (int) Math.round(avgSpeed * SpeedThresholds.avgSpeedFactors[MyService.speedUnitIndex]);
            dAverageSpeedStat.setText(avgSpeedValue + " " + MyMethods.distanceUnits[MyService.speedUnitIndex]);
        } else {
            dAverageSpeedStat.setText("---");
        }

        if (acceleration60 != -1) {
            // A value of exactly 100, 200 or 300 is shown as "---", the same as a value that was
            // not read. Any other value is printed as is, with the seconds unit.
            String aText = (acceleration60 == 100.0 || acceleration60 == 200.0 || acceleration60 == 300.0)
                    ? "---" : acceleration60 + MyMethods.timeUnits[2];
            dAcceleration60Stat.setText(aText);
        } else {
            dAcceleration60Stat.setText("---");
        }

        if (acceleration100 != -1) {
            String accText = (acceleration100 == 100.0 || acceleration100 == 200.0 || acceleration100 == 300.0)
                    ? "---" : acceleration100 + MyMethods.timeUnits[2];
            dAcceleration100Stat.setText(accText);
        } else {
            dAcceleration100Stat.setText("---");
        }

        if (acceleration150 != -1) {
            String accText = (acceleration150 == 100.0 || acceleration150 == 200.0 || acceleration150 == 300.0)
                    ? "---" : acceleration150 + MyMethods.timeUnits[2];
            dAcceleration150Stat.setText(accText);
        } else {
            dAcceleration150Stat.setText("---");
        }

        // The consumption view is filled only when the meter402 column gave a value different from
        // the 90 marker. It shows fuelRemainingKm with the seconds unit, a hyphen, then aconsum
        // with the current distance unit.
        if (fuelRemainingKm != 90.0) {
            String text;
            if (fuelRemainingKm != 90.0) {
                text = fuelRemainingKm + MyMethods.timeUnits[2] +
                        "-" + aconsum + MyMethods.distanceUnits[MyService.speedUnitIndex];
            } else {
                text = "---";
            }
            dConsumptionStat.setText(text);
        } else {
            dConsumptionStat.setText("---");
        }
    }

}
