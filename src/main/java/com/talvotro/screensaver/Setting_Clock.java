/*
 * Builds the clock screen's settings page and shows a live preview of the clock face, date, speed
 * and battery readouts as they are currently configured. onCreate themes the window from the
 * "widget_pref" file, finds the views, loads the typefaces and restores the switch states from the
 * "Setting" file, then runs the shared apply methods that copy stored sizes, colors, fonts, date
 * format and layout onto the preview. onResume runs that same apply sequence again, so the preview
 * is re-read from storage each time the activity returns to the front. Buttons open separate
 * activities for individual options, and the six switches persist their booleans through the
 * single onCheckedChanged callback. The battery receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.talvotro.screensaver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.free.R;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.WeakHashMap;

import unnamed.ActivityHolder;
import unnamed.BaseActivity;
import unnamed.ButtonStyler;
import unnamed.DispatchingReceiver;
import unnamed.Dispatcher;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsListener;
import unnamed.ViewCompatCache;
import unnamed.ViewInsetsHelper;

/**
 * Implements OnCheckedChangeListener so that one callback, dispatching on the view id, handles all
 * six switches on this page.
 */
public class Setting_Clock extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Preferences file "Setting", which holds every display option this page reads: visibility
     * flags, sizes, colors, font index, date format index and layout index.
     */
    public SharedPreferences settingPrefs;

    public static final int zeroValue = 0;
    /**
     * Each switch mirrors one boolean key in settingPrefs: Data, Speed, Bat, Start, Anim and Brig.
     */
    public SwitchCompat switchData;
    public SwitchCompat switchSpeed;
    public SwitchCompat switchBat;
    public SwitchCompat switchStart;
    public SwitchCompat switchAnim;
    public SwitchCompat switchBrig;

    public Display display;
    /**
     * Filled from the default display in onCreate; only the sum of its two sides is kept in use.
     */
    public Point screenSize;

    public TextView speedText, speedKm;
    /**
     * Loaded once in onCreate and picked by index in applyFont; fontRobotoThin and the fontN group
     * extend the index range beyond the numbered fonts.
     */
    public Typeface defaultTypeface, fontOne, fontTwo, fontThree, fontFour, fontSix, fontSeven, fontEight, fontRobotoThin;
    public Typeface fontN1, fontN2, fontN3, fontN4, fontN5, fontN6, fontN7;
    public TextView dataText;
    public TextView clockText;
    public TextView batText;
    public TextView clockHour;
    public TextView clockMinute;
    public TextView clockHour5;
    public TextView clockMinute5;
    public LinearLayout batLayout;
    /**
     * Preferences file "widget_pref", read for the theme colors and for the fullscreen flag
     * "wChecked".
     */
    public SharedPreferences widgetPrefs;
    /**
     * Width plus height of the default display in pixels, for example 1080 + 1920 = 3000;
     * applyBatSize logs it and tests it against a fixed range.
     */
    public int screenDimensionSum;
    /**
     * Index of the date pattern last applied by applyDateFormat, read from the "data_format" key
     * with default 0.
     */
    public int dataFormat;
    /**
     * Visible only for layout indexes 1, 2 and 5; applyTimeSize sets its width and height.
     */
    public CustomAnalogClock analogClock;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run before setContentView and before any window or action
        // bar call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_activity_main);

        // Opened first because every theme color below is derived from this file through
        // ButtonStyler.
        widgetPrefs = this.getSharedPreferences(
                "widget_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = widgetPrefs.edit();

        LinearLayout main = (LinearLayout) findViewById(R.id.main);
        CardView card = (CardView) findViewById(R.id.card_logo);
        CardView card1 = (CardView) findViewById(R.id.card1);

        // The back button and the window surfaces take their colors from the same preferences, so
        // the page follows the chosen theme.
        ButtonStyler.styleBackButton((ImageButton) findViewById(R.id.bt_back), widgetPrefs, this);

        // The status bar and the action bar background both use the status bar color, so the top
        // of the screen reads as one band.
        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(widgetPrefs, this));
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
        card.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));
        card1.setCardBackgroundColor(ButtonStyler.getCardColor(widgetPrefs, this));

        // getSupportActionBar returns null when the theme has no action bar, so the background is
        // set only when one exists.
        if (getSupportActionBar() != null){
            ColorDrawable colorDrawable = new ColorDrawable(ButtonStyler.getStatusBarColor(widgetPrefs, this));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }

        Window window = getWindow();
        // Wraps the decor view so the version-specific controller chosen below can act on it
        // together with the window.
        ActivityHolder details = new ActivityHolder(getWindow().getDecorView());
        // For example, SDK_INT 33 fails the 35 test and passes the 30 test, so
        // InsetsControllerApi30 is used; each controller gets setLightStatusBars(false).
        int i = Build.VERSION.SDK_INT;
        // pick the insets controller matching the platform version
        ((i >= 35) ? new InsetsControllerApi35(window, details) :
                (i >= 30) ? new InsetsControllerApi30(window, details) :
                        (i >= 26) ? new InsetsControllerApi26(window, details) :
                                (i >= 23) ? new InsetsControllerApi23(window, details) :
                                        new InsetsControllerApi20(window, details)).setLightStatusBars(false);

        // The same root view as main above; the insets listener is attached to it so the root
        // layout receives the window insets.
        final View customView = findViewById(R.id.main);

        InsetsListener customListener = new InsetsListener(10);

        WeakHashMap weakHashMap = ViewCompatCache.entries;
        ViewInsetsHelper.setInsetsListener(customView, customListener);

        // Must be opened before the switch setup and the apply calls, because all of them read
        // from it.
        settingPrefs = this.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE);

        display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display .getSize(screenSize);
        // Stored once here; the value is not refreshed on rotation within this instance.
        screenDimensionSum = screenSize.x+screenSize.y;

        defaultTypeface = Typeface.DEFAULT;
        fontOne = Typeface.createFromAsset(getAssets(), "fonts/one.ttf");
        fontTwo = Typeface.createFromAsset(getAssets(), "fonts/two.ttf");
        fontThree = Typeface.createFromAsset(getAssets(), "fonts/three.ttf");
        fontFour = Typeface.createFromAsset(getAssets(), "fonts/four.ttf");
        fontSix = Typeface.createFromAsset(getAssets(), "fonts/six.ttf");
        fontSeven = Typeface.createFromAsset(getAssets(), "fonts/seven.ttf");
        fontEight = Typeface.createFromAsset(getAssets(), "fonts/eight.ttf");
        fontRobotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Thin.ttf");
        fontN1 = Typeface.createFromAsset(getAssets(), "fonts/n1.ttf");
        fontN2 = Typeface.createFromAsset(getAssets(), "fonts/n2.ttf");
        fontN3 = Typeface.createFromAsset(getAssets(), "fonts/n3.ttf");
        fontN4 = Typeface.createFromAsset(getAssets(), "fonts/n4.ttf");
        fontN5 = Typeface.createFromAsset(getAssets(), "fonts/n5.ttf");
        fontN6 = Typeface.createFromAsset(getAssets(), "fonts/n6.ttf");
        fontN7 = Typeface.createFromAsset(getAssets(), "fonts/n7.ttf");

        speedText = (TextView) findViewById(R.id.speed_tv);
        speedKm = (TextView) findViewById(R.id.speed_km);

        // set km/h or ml/h
        if(Dispatcher.getSpeedUnit(this) == 0){
            speedKm.setText(getString(R.string.km_h_setting));
        }
        else speedKm.setText(getString(R.string.ml_h_setting));

        dataText = (TextView) findViewById(R.id.data_tv);
        clockText = (TextView) findViewById(R.id.clock_tv);
        batText = (TextView) findViewById(R.id.bat_tv);

        batLayout = (LinearLayout)findViewById(R.id.ll_bat);
        clockHour = (TextView) findViewById(R.id.clock_hour);
        clockMinute = (TextView) findViewById(R.id.clock_mun);
        clockHour5 = (TextView) findViewById(R.id.clock_hour5);
        clockMinute5 = (TextView) findViewById(R.id.clock_mun5);

        analogClock = findViewById(R.id.analog_clock);
        // Lets the analog clock view keep its hands current on its own, since nothing on this page
        // refreshes it.
        analogClock.setAutoUpdate(true);

        // Fullscreen follows the "wChecked" flag from widget_pref, default false; the else branch
        // clears the flag so a previous setting does not linger on this window.
        if (widgetPrefs.getBoolean("wChecked",
                false)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When "hide_nav" is set, the navigation bar is hidden in sticky immersive mode, so a
        // swipe shows it only briefly.
        if (settingPrefs.getBoolean("hide_nav",
                false)){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Keep-screen-on defaults to true, so the screen stays awake unless "wChecked_display" was
        // stored as false.
        if (settingPrefs.getBoolean("wChecked_display",
                true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each switch is set to its stored state before its listener is attached, so restoring the
        // state here does not trigger onCheckedChanged and does not write the value back.
        boolean showSpeed = settingPrefs.getBoolean("Speed", true);
        switchSpeed = (SwitchCompat) findViewById(R.id.switch_speed);
        switchSpeed.setChecked(showSpeed);
        // Both views are hidden first and shown only when the flag is true, so the stored value
        // alone decides visibility regardless of the layout XML.
        speedText.setVisibility(View.GONE);
        speedKm.setVisibility(View.GONE);
        if (showSpeed)
        {
            speedText.setVisibility(View.VISIBLE);
            speedKm.setVisibility(View.VISIBLE);
        }
        switchSpeed.setOnCheckedChangeListener(this);

        // Same pattern for the date text, default shown.
        boolean showData = settingPrefs.getBoolean("Data", true);
        switchData = (SwitchCompat) findViewById(R.id.switch_data);
        switchData.setChecked(showData);
        dataText.setVisibility(View.GONE);
        if (showData) {
            dataText.setVisibility(View.VISIBLE);
        }
        switchData.setOnCheckedChangeListener(this);

        // Same pattern for the battery row; the whole batLayout is hidden, not only batText.
        boolean showBat = settingPrefs.getBoolean("Bat", true);
        switchBat = (SwitchCompat) findViewById(R.id.switch_bat);
        switchBat.setChecked(showBat);
        batLayout.setVisibility(View.GONE);
        if (showBat) {
            batLayout.setVisibility(View.VISIBLE);
        }
        switchBat.setOnCheckedChangeListener(this);

        // Start, Anim and Brig default to false, true and true; they are only shown and stored
        // here and change nothing in the preview.
        boolean showStart = settingPrefs.getBoolean("Start", false);
        switchStart = (SwitchCompat) findViewById(R.id.switch_start);
        switchStart.setChecked(showStart);

        switchStart.setOnCheckedChangeListener(this);

        boolean showAnim = settingPrefs.getBoolean("Anim", true);
        switchAnim = (SwitchCompat) findViewById(R.id.switch_anim);
        switchAnim.setChecked(showAnim);

        switchAnim.setOnCheckedChangeListener(this);

        boolean showBrig = settingPrefs.getBoolean("Brig", true);
        switchBrig = (SwitchCompat) findViewById(R.id.switch_brig);
        switchBrig.setChecked(showBrig);

        switchBrig.setOnCheckedChangeListener(this);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);

        // The same sequence as in onResume; each call reads its own keys from settingPrefs and
        // writes them onto the preview views.
        applyDateFormat();
        updateSpeedColor();
        applyDataColor();
        applyClockColor();
        updateMunColor();
        applyBatColor();
        applySpeedSize();
        // Date text size in sp, default 20.
        dataText.setTextSize(settingPrefs.getInt("size_data",20));
        applyTimeSize();
        // Both minute views take the same "size_mun" value, default 70, so layouts 3 and 4 show
        // equally sized minutes.
        clockMinute.setTextSize(settingPrefs.getInt("size_mun",70));
        clockMinute5.setTextSize(settingPrefs.getInt("size_mun",70));
        applyBatSize();
        applyLayoutPosition();
        applyFont();

    }

    /**
     * Instance fields are initialized before onCreate runs, so the receiver exists when it is
     * registered there and unregistered in onDestroy.
     */
    public final DispatchingReceiver batteryReceiver = new DispatchingReceiver(16, this);
    /**
     * Shows exactly one clock style for the stored index 0 to 5; any other index matches no branch
     * and leaves every visibility as it was.
     */
    public final void applyLayoutPosition() {

            int layoutPosition;
            // Default 0, the plain digital clock text.
            layoutPosition = settingPrefs.getInt("Layout_position", 0);
            LinearLayout ll_clock = (LinearLayout) findViewById(R.id.ll_clock);
            LinearLayout ll_clock_mun = (LinearLayout) findViewById(R.id.ll_clock_mun);
            LinearLayout ll_hour = (LinearLayout) findViewById(R.id.ll_color_size_hour);
            View view_clock = findViewById(R.id.view);
            View view_mun = findViewById(R.id.view_mun);


            // Index 0: only clockText is shown among the clock views, together with the hour
            // size/color row; the minute row and its divider stay hidden.
            if (layoutPosition == 0){
                analogClock.setVisibility(View.GONE);
                clockText.setVisibility(View.VISIBLE);
                clockHour.setVisibility(View.GONE);
                clockMinute.setVisibility(View.GONE);
                clockHour5.setVisibility(View.GONE);
                clockMinute5.setVisibility(View.GONE);
                ll_hour.setVisibility(View.VISIBLE);
                ll_clock.setVisibility(View.VISIBLE);
                view_clock.setVisibility(View.VISIBLE);
                ll_clock_mun.setVisibility(View.GONE);
                view_mun.setVisibility(View.GONE);
            }
        // Indexes 1, 2 and 5 are identical apart from the drawable set passed to analogClock: the
        // analog clock replaces clockText and the minute row stays hidden.
        if (layoutPosition == 1){
            analogClock.setVisibility(View.VISIBLE);
            clockText.setVisibility(View.GONE);
            analogClock.a(R.drawable.fase1, R.drawable.fase1_hour, R.drawable.fase1_min, this);
            clockHour.setVisibility(View.GONE);
            clockMinute.setVisibility(View.GONE);
            clockHour5.setVisibility(View.GONE);
            clockMinute5.setVisibility(View.GONE);
            ll_hour.setVisibility(View.VISIBLE);
            ll_clock.setVisibility(View.VISIBLE);
            view_clock.setVisibility(View.VISIBLE);
            ll_clock_mun.setVisibility(View.GONE);
            view_mun.setVisibility(View.GONE);
        }
        if (layoutPosition == 2){
            analogClock.setVisibility(View.VISIBLE);
            clockText.setVisibility(View.GONE);
            analogClock.a(R.drawable.fase2, R.drawable.fase2_hour, R.drawable.fase2_min, this);
            clockHour.setVisibility(View.GONE);
            clockMinute.setVisibility(View.GONE);
            clockHour5.setVisibility(View.GONE);
            clockMinute5.setVisibility(View.GONE);
            ll_hour.setVisibility(View.VISIBLE);
            ll_clock.setVisibility(View.VISIBLE);
            view_clock.setVisibility(View.VISIBLE);
            ll_clock_mun.setVisibility(View.GONE);
            view_mun.setVisibility(View.GONE);
        }
        // Index 3: separate hour and minute views are shown, so the minute row and its divider
        // become visible for their own size and color.
        if (layoutPosition == 3){
            clockHour.setVisibility(View.VISIBLE);
            clockMinute.setVisibility(View.VISIBLE);
            analogClock.setVisibility(View.GONE);
            clockText.setVisibility(View.GONE);
            clockHour5.setVisibility(View.GONE);
            clockMinute5.setVisibility(View.GONE);
            ll_hour.setVisibility(View.VISIBLE);
            ll_clock.setVisibility(View.VISIBLE);
            view_clock.setVisibility(View.VISIBLE);
            ll_clock_mun.setVisibility(View.VISIBLE);
            view_mun.setVisibility(View.VISIBLE);
        }
        // Index 4 uses the alternate hour and minute views and is the only case that hides the
        // hour size/color row.
        if (layoutPosition == 4){
            clockHour5.setVisibility(View.VISIBLE);
            clockMinute5.setVisibility(View.VISIBLE);
            clockHour.setVisibility(View.GONE);
            clockMinute.setVisibility(View.GONE);
            analogClock.setVisibility(View.GONE);
            clockText.setVisibility(View.GONE);
            ll_hour.setVisibility(View.GONE);
            ll_clock.setVisibility(View.VISIBLE);
            view_clock.setVisibility(View.VISIBLE);
            ll_clock_mun.setVisibility(View.VISIBLE);
            view_mun.setVisibility(View.VISIBLE);
        }
        if (layoutPosition == 5){
            analogClock.setVisibility(View.VISIBLE);
            clockText.setVisibility(View.GONE);
            analogClock.a(R.drawable.fase3, R.drawable.fase3_hour, R.drawable.fase3_min, this);
            clockHour.setVisibility(View.GONE);
            clockMinute.setVisibility(View.GONE);
            clockHour5.setVisibility(View.GONE);
            clockMinute5.setVisibility(View.GONE);
            ll_hour.setVisibility(View.VISIBLE);
            ll_clock.setVisibility(View.VISIBLE);
            view_clock.setVisibility(View.VISIBLE);
            ll_clock_mun.setVisibility(View.GONE);
            view_mun.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one typeface to all nine text views for the stored index 0 to 15; any other index
     * matches no branch and leaves the current typefaces in place.
     */
    public final void applyFont() {
        int selectedFont = settingPrefs.getInt("selected_font", 0);
// Index 0, the default, uses the system default typeface.
if (selectedFont == 0) {
    speedText.setTypeface(defaultTypeface);
    speedKm.setTypeface(defaultTypeface);
    dataText.setTypeface(defaultTypeface);
    clockText.setTypeface(defaultTypeface);
    clockHour.setTypeface(defaultTypeface);
    clockMinute.setTypeface(defaultTypeface);
    clockHour5.setTypeface(defaultTypeface);
    clockMinute5.setTypeface(defaultTypeface);
    batText.setTypeface(defaultTypeface);
}
        if (selectedFont == 1) {
            speedText.setTypeface(fontOne);
            speedKm.setTypeface(fontOne);
            dataText.setTypeface(fontOne);
            clockText.setTypeface(fontOne);
            clockHour.setTypeface(fontOne);
            clockMinute.setTypeface(fontOne);
            clockHour5.setTypeface(fontOne);
            clockMinute5.setTypeface(fontOne);
            batText.setTypeface(fontOne);
        }
        if (selectedFont == 2) {
            speedText.setTypeface(fontTwo);
            speedKm.setTypeface(fontTwo);
            dataText.setTypeface(fontTwo);
            clockText.setTypeface(fontTwo);
            clockHour.setTypeface(fontTwo);
            clockMinute.setTypeface(fontTwo);
            clockHour5.setTypeface(fontTwo);
            clockMinute5.setTypeface(fontTwo);
            batText.setTypeface(fontTwo);
        }
        if (selectedFont == 3) {
            speedText.setTypeface(fontThree);
            speedKm.setTypeface(fontThree);
            dataText.setTypeface(fontThree);
            clockText.setTypeface(fontThree);
            clockHour.setTypeface(fontThree);
            clockMinute.setTypeface(fontThree);
            clockHour5.setTypeface(fontThree);
            clockMinute5.setTypeface(fontThree);
            batText.setTypeface(fontThree);
        }
        if (selectedFont == 4) {
            speedText.setTypeface(fontFour);
            speedKm.setTypeface(fontFour);
            dataText.setTypeface(fontFour);
            clockText.setTypeface(fontFour);
            clockHour.setTypeface(fontFour);
            clockMinute.setTypeface(fontFour);
            clockHour5.setTypeface(fontFour);
            clockMinute5.setTypeface(fontFour);
            batText.setTypeface(fontFour);
        }
        // Index 5 maps to fontSix, because no font between fontFour and fontSix is loaded; indexes
        // 6 and 7 follow as fontSeven and fontEight.
        if (selectedFont == 5) {
            speedText.setTypeface(fontSix);
            speedKm.setTypeface(fontSix);
            dataText.setTypeface(fontSix);
            clockText.setTypeface(fontSix);
            clockHour.setTypeface(fontSix);
            clockMinute.setTypeface(fontSix);
            clockHour5.setTypeface(fontSix);
            clockMinute5.setTypeface(fontSix);
            batText.setTypeface(fontSix);
        }
        if (selectedFont == 6) {
            speedText.setTypeface(fontSeven);
            speedKm.setTypeface(fontSeven);
            dataText.setTypeface(fontSeven);
            clockText.setTypeface(fontSeven);
            clockHour.setTypeface(fontSeven);
            clockMinute.setTypeface(fontSeven);
            clockHour5.setTypeface(fontSeven);
            clockMinute5.setTypeface(fontSeven);
            batText.setTypeface(fontSeven);
        }
        if (selectedFont == 7) {
            speedText.setTypeface(fontEight);
            speedKm.setTypeface(fontEight);
            dataText.setTypeface(fontEight);
            clockText.setTypeface(fontEight);
            clockHour.setTypeface(fontEight);
            clockMinute.setTypeface(fontEight);
            clockHour5.setTypeface(fontEight);
            clockMinute5.setTypeface(fontEight);
            batText.setTypeface(fontEight);
        }
        // Index 8 uses fontRobotoThin.
        if (selectedFont == 8) {
            speedText.setTypeface(fontRobotoThin);
            speedKm.setTypeface(fontRobotoThin);
            dataText.setTypeface(fontRobotoThin);
            clockText.setTypeface(fontRobotoThin);
            clockHour.setTypeface(fontRobotoThin);
            clockMinute.setTypeface(fontRobotoThin);
            clockHour5.setTypeface(fontRobotoThin);
            clockMinute5.setTypeface(fontRobotoThin);
            batText.setTypeface(fontRobotoThin);
        }
        // Indexes 9 to 15 map in order to fontN1 to fontN7.
        if (selectedFont == 9) {
            speedText.setTypeface(fontN1);
            speedKm.setTypeface(fontN1);
            dataText.setTypeface(fontN1);
            clockText.setTypeface(fontN1);
            clockHour.setTypeface(fontN1);
            clockMinute.setTypeface(fontN1);
            clockHour5.setTypeface(fontN1);
            clockMinute5.setTypeface(fontN1);
            batText.setTypeface(fontN1);
        }
        if (selectedFont == 10) {
            speedText.setTypeface(fontN2);
            speedKm.setTypeface(fontN2);
            dataText.setTypeface(fontN2);
            clockText.setTypeface(fontN2);
            clockHour.setTypeface(fontN2);
            clockMinute.setTypeface(fontN2);
            clockHour5.setTypeface(fontN2);
            clockMinute5.setTypeface(fontN2);
            batText.setTypeface(fontN2);
        }
        if (selectedFont == 11) {
            speedText.setTypeface(fontN3);
            speedKm.setTypeface(fontN3);
            dataText.setTypeface(fontN3);
            clockText.setTypeface(fontN3);
            clockHour.setTypeface(fontN3);
            clockMinute.setTypeface(fontN3);
            clockHour5.setTypeface(fontN3);
            clockMinute5.setTypeface(fontN3);
            batText.setTypeface(fontN3);
        }
        if (selectedFont == 12) {
            speedText.setTypeface(fontN4);
            speedKm.setTypeface(fontN4);
            dataText.setTypeface(fontN4);
            clockText.setTypeface(fontN4);
            clockHour.setTypeface(fontN4);
            clockMinute.setTypeface(fontN4);
            clockHour5.setTypeface(fontN4);
            clockMinute5.setTypeface(fontN4);
            batText.setTypeface(fontN4);
        }
        if (selectedFont == 13) {
            speedText.setTypeface(fontN5);
            speedKm.setTypeface(fontN5);
            dataText.setTypeface(fontN5);
            clockText.setTypeface(fontN5);
            clockHour.setTypeface(fontN5);
            clockMinute.setTypeface(fontN5);
            clockHour5.setTypeface(fontN5);
            clockMinute5.setTypeface(fontN5);
            batText.setTypeface(fontN5);
        }
        if (selectedFont == 14) {
            speedText.setTypeface(fontN6);
            speedKm.setTypeface(fontN6);
            dataText.setTypeface(fontN6);
            clockText.setTypeface(fontN6);
            clockHour.setTypeface(fontN6);
            clockMinute.setTypeface(fontN6);
            clockHour5.setTypeface(fontN6);
            clockMinute5.setTypeface(fontN6);
            batText.setTypeface(fontN6);
        }
        if (selectedFont == 15) {
            speedText.setTypeface(fontN7);
            speedKm.setTypeface(fontN7);
            dataText.setTypeface(fontN7);
            clockText.setTypeface(fontN7);
            clockHour.setTypeface(fontN7);
            clockMinute.setTypeface(fontN7);
            clockHour5.setTypeface(fontN7);
            clockMinute5.setTypeface(fontN7);
            batText.setTypeface(fontN7);
        }
    }

    // Applying the time size

    public final void applyTimeSize(){

        // clockText and clockHour share "size_time", default 70 sp; the minute views are sized
        // separately from "size_mun".
        clockText.setTextSize(settingPrefs.getInt("size_time",70));
        clockHour.setTextSize(settingPrefs.getInt("size_time",70));
        // The analog clock is sized from the same key: the default 70 times 4 gives a square of
        // 280 pixels.
        String size = String.valueOf(settingPrefs.getInt("size_time",70)*4);
        ViewGroup.LayoutParams params = analogClock.getLayoutParams();
        params.height = Integer.parseInt(size);
        params.width = Integer.parseInt(size);
        // setLayoutParams is needed for the new width and height to trigger a new layout pass.
        analogClock.setLayoutParams(params);

    }

    // Applying the speed size

    public final void applySpeedSize(){
        // The unit label is half the speed text size, using integer division: the default 50 gives
        // 25, and 51 also gives 25.
        String size = String.valueOf(settingPrefs.getInt("size_speed",50)/2);

        speedText.setTextSize(settingPrefs.getInt("size_speed",50));
        float size2 = Float.parseFloat(size);

        speedKm.setTextSize(size2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each public method taking one View matches the android:onClick signature; this one closes
     * the page with the push animation.
     */
    public void Back(View v) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The share item opens Clock_Activity with a fade; any other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.share) {

            Intent intent2 = new Intent(
                    Setting_Clock.this, Clock_Activity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Each launcher below only starts its activity; any change it makes reaches the preview when
     * onResume runs again on return.
     */
    public void Screen_time(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogScreenTime.class);
        startActivity(intent);
    }

    public void Data(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                Data_Format_Dialog.class);
        startActivity(intent);
    }

    public void StartClock(View v){
        Intent intent = new Intent(Setting_Clock.this,
                Select_Layout.class);
        startActivity(intent);
    }

    public void Fonts(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                Fonts_Save.class);
        startActivity(intent);
    }

    public void DialogBrig(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogBrig.class);
        startActivity(intent);
    }

    public void ColorMun(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                ColorMun.class);
        startActivity(intent);
    }


    public void DialogSizeMun(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogSizeMun.class);
        startActivity(intent);
    }

    public void DialogSizeData(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogSizeData.class);
        startActivity(intent);
    }

    public void DialogSizeTime(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogSizeTime.class);
        startActivity(intent);
    }

    public void ColorData(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                ColorData.class);
        startActivity(intent);
    }

    public void ColorBat(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                ColorBat.class);
        startActivity(intent);
    }

    public void DialogSizeBat(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogSizeBat.class);
        startActivity(intent);
    }

    public void DialogSizeSpeed(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                DialogSizeSpeed.class);
        startActivity(intent);
    }

    public void ColorSpeed(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                ColorSpeed.class);
        startActivity(intent);
    }

    public void ColorTime(View v) {
        Intent intent = new Intent(Setting_Clock.this,
                ColorTime.class);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // set data format

        applyDateFormat();

        // set elements color
        updateSpeedColor();
        applyDataColor();
        applyClockColor();
        updateMunColor();
        applyBatColor();

        // set text size

        applySpeedSize();
        dataText.setTextSize(settingPrefs.getInt("size_data",20));
        applyTimeSize();
        clockMinute.setTextSize(settingPrefs.getInt("size_mun",70));
        clockMinute5.setTextSize(settingPrefs.getInt("size_mun",70));
        applyBatSize();

        applyLayoutPosition();

        applyFont();
        Log.d("aaa", "Сработал onResume");
    }

    /**
     * Sets the battery text size from "size_bat", default 20 sp, and logs the screen dimension
     * sum.
     */
    public final void applyBatSize() {
        batText.setTextSize(settingPrefs.getInt("size_bat",20));
        int size = settingPrefs.getInt("size_bat",20);
        Log.e("www", String.valueOf(screenDimensionSum));
        if (screenDimensionSum >= 2016 && screenDimensionSum <= 2080){
            String sizeBat =  String.valueOf(size*2);
        }
        else {
            String sizeBat =  String.valueOf(size*4);

        }

    }

    /**
     * The time color, default white, goes to clockText, clockHour and clockHour5; minutes take
     * "color_mun" instead.
     */
    public final void applyClockColor() {
        int color = settingPrefs.getInt("color_time", Color.WHITE);
        clockText.setTextColor(color);
        clockHour.setTextColor(color);
        clockHour5.setTextColor(color);
        Button bt_color_clock = (Button) findViewById(R.id.bt_color_clock);
        // MULTIPLY multiplies each channel, so a white button background shows the chosen color
        // exactly: 255 times c divided by 255 gives c.
        bt_color_clock.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Tints each face drawable with the time color when getDrawable returns one; the null
        // checks skip any face that is not found.
        Drawable drawableFirst = getDrawable(R.drawable.fase1);
        Drawable drawableSecond = getDrawable(R.drawable.fase2);
        Drawable drawableThird = getDrawable(R.drawable.fase3);

        if (drawableFirst != null) {
            drawableFirst.setTint(color);

        }
        if (drawableSecond != null) {
            drawableSecond.setTint(color);

        }
        if (drawableThird != null) {
            drawableThird.setTint(color);

        }

    }

    /**
     * Battery text color from "color_bat", default white, also shown on its color button.
     */
    public final void applyBatColor() {
        int color = settingPrefs.getInt("color_bat", Color.WHITE);
        batText.setTextColor(color);
        Button bt_color_bat = (Button) findViewById(R.id.bt_color_bat);
        bt_color_bat.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Minute color from "color_mun", default white, applied to both minute views used by layouts 3
     * and 4.
     */
    public final void updateMunColor() {
        int color = settingPrefs.getInt("color_mun", Color.WHITE);
        clockMinute.setTextColor(color);
        clockMinute5.setTextColor(color);
        Button bt_color_mun = (Button) findViewById(R.id.bt_color_mun);
        bt_color_mun.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Date text color from "color_data", default white.
     */
    public final void applyDataColor() {
        int color = settingPrefs.getInt("color_data", Color.WHITE);
        dataText.setTextColor(color);
        Button bt_color_data = (Button) findViewById(R.id.bt_color_data);
        bt_color_data.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Speed value and unit label share "color_speed", so they always match.
     */
    public final void updateSpeedColor() {
        int color = settingPrefs.getInt("color_speed", Color.WHITE);
        speedText.setTextColor(color);
        speedKm.setTextColor(color);
        Button bt_color_speed = (Button) findViewById(R.id.bt_color_speed);
        bt_color_speed.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    // Apply data format

    public final void applyDateFormat() {
        Calendar now;
        now = Calendar.getInstance();
        dataFormat = settingPrefs.getInt("data_format", 0);

        if (dataFormat == 0) {
            // Index 0, the default: short weekday, day without padding, short month and four-digit
            // year.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("d EEEE");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 3) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 4) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMMM");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 5) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 6) {
            // Indexes 6 and 7 pad day and month to two digits and use a two-digit year, differing
            // only in whether day or month comes first.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 7) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yy");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 8) {
            // Index 8 is year-month-day with a four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 9) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 10) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
        if (dataFormat == 11) {
            // Index 11 shows only the full weekday name.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            String formattedDate = sdf.format(now.getTime());
            dataText.setText(formattedDate);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onDestroy() {

        // Unregisters the receiver registered in onCreate; both sides run once per instance, so
        // they stay paired.
        unregisterReceiver(batteryReceiver);
        Log.i("aaa", "Сработал onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onCheckedChanged(
            CompoundButton buttonView, boolean isChecked) {

        SharedPreferences.Editor editor = settingPrefs.edit();
        Log.e("ddd", String.valueOf(isChecked));

        switch (buttonView.getId()) {
            case R.id.switch_speed: {

                // Speed, Data and Bat also update the preview at once, so the page does not wait
                // for onResume to show the change.
                editor.putBoolean("Speed", isChecked).apply();
                if (isChecked)
                {
                    speedText.setVisibility(View.VISIBLE);
                    speedKm.setVisibility(View.VISIBLE);
                    break;
                }
                speedText.setVisibility(View.GONE);
                speedKm.setVisibility(View.GONE);
                break;
            }
            case R.id.switch_data: {
                editor.putBoolean("Data", isChecked).apply();
                if (isChecked) {
                    dataText.setVisibility(View.VISIBLE);
                    break;
                }
                dataText.setVisibility(View.GONE);
                break;
            }
            case R.id.switch_bat: {
                editor.putBoolean("Bat", isChecked).apply();
                if (isChecked) {
                    batLayout.setVisibility(View.VISIBLE);
                    break;
                }
                batLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.switch_start: {
                // Start, Anim and Brig are only stored; this page shows no view for them.
                editor.putBoolean("Start", isChecked).apply();
                break;
            }

            case R.id.switch_anim: {
                editor.putBoolean("Anim", isChecked).apply();
                break;
            }

            case R.id.switch_brig: {
                editor.putBoolean("Brig", isChecked).apply();
                break;
            }
        }
    }
}
