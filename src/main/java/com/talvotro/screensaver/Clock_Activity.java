/*
 * Runs a full-screen clock screen whose look is set once in onCreate from the "Setting"
 * preferences: clock style, colors, sizes, font, brightness, date format, and which of the speed,
 * date and battery rows show. Later updates come through ClockReceiver instances. The minute-tick
 * and battery ones stay registered from onCreate to onDestroy, and the "BROADCAST_GPS_Update" one
 * is registered only between onStart and onStop. A DispatchRunnable3 is posted on the shared
 * handler seven seconds after each resume and dropped on pause. setupClockLayout may queue a
 * BitmapTask four minutes out on a separate Handler.
 */
package com.talvotro.screensaver;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.BitmapTask;
import unnamed.ActionType;
import unnamed.ClockReceiver;
import unnamed.DispatchRunnable3;
import unnamed.Dispatcher;
import unnamed.LocalBroadcaster;

public class Clock_Activity extends BaseActivity
{
    /**
     * Fallback for the Layout_position and data_format preferences, so with nothing stored the
     * screen shows the digital text clock and the first date pattern.
     */
    public static final int DEFAULT_VALUE = 0;
    public LinearLayout dataLayout;
    public LinearLayout clockLayout;
    public LinearLayout speedLayout;
    /**
     * Created at construction on the main thread, so anything posted here runs on the UI thread;
     * onPause clears it and onResume posts delayedTask again.
     */
    public final Handler handler = new Handler();
    public TextView dateText;
    public TextView speedText;
    public TextView speedUnitText;
    public TextView timeText;
    /**
     * First hour/minute text pair, visible only for layoutPosition 3; minuteText takes color_mun
     * while hourText takes color_time.
     */
    public TextView hourText;
    public TextView minuteText;
    /**
     * Second hour/minute pair, visible only for layoutPosition 4, with the same color and size
     * keys as the first pair.
     */
    public TextView hour5Text;
    public TextView minute5Text;
    public TextView batteryText;
    public LinearLayout batteryLayout;
    /**
     * Index last read from data_format by updateDateText; 0 to 11 choose a pattern, and any other
     * value leaves the date text as it was.
     */
    public int dateFormat;
    public CustomAnalogClock analogClock;
    /**
     * Clock style from Layout_position: 0 is the digital text, 1, 2 and 5 are analog faces, and 3
     * and 4 are the two hour/minute pairs.
     */
    public int layoutPosition;
    /**
     * Loaded in every onCreate; the selected_font index maps 0 to the default, 1 to 4 to fontOne
     * through fontFour, 5 to 7 to fontSix through fontEight, 8 to fontRobotoThin and 9 to 15 to
     * fontN1 through fontN7.
     */
    public Typeface defaultTypeface, fontOne, fontTwo, fontThree, fontFour, fontSix, fontSeven, fontEight, fontRobotoThin,  fontN1, fontN2, fontN3, fontN4, fontN5, fontN6, fontN7;
    /**
     * Rebuilt by every setupClockLayout call but applied to ll_clock only when Anim is on.
     */
    public FrameLayout.LayoutParams centerLayoutParams;
    /**
     * The manager, receiver and filter are all set at the end of onCreate and must exist before
     * onStart registers the receiver.
     */
    public LocalBroadcaster gpsManager;
    public ClockReceiver gpsReceiver;
    public IntentFilter gpsFilter;

    public Display display;
    public Point screenSize;
    /**
     * The private "Setting" file (mode 0); every value read in onCreate and updateDateText comes
     * from it, and ColorBat and ColorData write their color keys into the same file.
     */
    public SharedPreferences prefs;

    /**
     * Clears the static clockScreenShown flag before finishing; the transition call right after
     * finish replaces the default exit animation with the fade pair.
     */
    public void close (View view)
    {
        ActionType.clockScreenShown = false;
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, which is why this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each setSystemUiVisibility call replaces the whole flag set, so the flags combined here
        // are the ones that stay in effect; immersive-sticky makes bars brought back by a swipe
        // hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // These three flags wake the screen, show the activity above the lock screen and keep the
        // display on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getSharedPreferences("Setting", 0);
        layoutPosition = prefs.getInt("Layout_position", DEFAULT_VALUE);// текущая позиция из настроек
        setContentView(R.layout.clock_activity);
        analogClock = (CustomAnalogClock) findViewById(R.id.analog_clock);
        // Auto update is turned on for every style, but a face is passed to the analog view only
        // for styles 1, 2 and 5 further down.
        analogClock.setAutoUpdate(true);
        display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        final int WIDTH = screenSize.x;

        defaultTypeface = Typeface.DEFAULT;
        // createFromAsset throws when a file is missing from assets, so every listed font must
        // ship even when another one is selected.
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
        speedUnitText = (TextView) findViewById(R.id.speed_km);
        // A unit value of 0 selects the km/h label; any other value selects the other label
        // string.
        if (Dispatcher.getSpeedUnit(Clock_Activity.this) == 0)
        {
            speedUnitText.setText(getString(R.string.km_h_setting));
        }
        else
        {
            speedUnitText.setText(getString(R.string.ml_h_setting));
        }

        dateText = (TextView) findViewById(R.id.data_tv);
        timeText = (TextView) findViewById(R.id.clock_tv);

        //battery
        batteryLayout = (LinearLayout) findViewById(R.id.ll_bat);
        hourText = (TextView) findViewById(R.id.clock_hour);
        minuteText = (TextView) findViewById(R.id.clock_mun);
        hour5Text = (TextView) findViewById(R.id.clock_hour5);
        minute5Text = (TextView) findViewById(R.id.clock_mun5);
        batteryText = (TextView) findViewById(R.id.bat_tv);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        clockLayout = (LinearLayout) findViewById(R.id.ll_clock_new);
        speedLayout = (LinearLayout) findViewById(R.id.ll_speed);

        // Runs only after dateText has been looked up, because it writes into that view.
        updateDateText();

        // A default of -1 is 0xFFFFFFFF, opaque white, which each text falls back to when its key
        // was never saved.
        int color_speed = prefs.getInt("color_speed", -1);// текущий цвет из настроек
        speedText.setTextColor(color_speed);
        speedUnitText.setTextColor(color_speed);

        int color_data = prefs.getInt("color_data", -1);// текущий цвет из настроек
        dateText.setTextColor(color_data);

        // One color serves the digital text, both hour views and the tint of the three analog
        // faces.
        int color_time = prefs.getInt("color_time", -1);// текущий цвет из настроек
        timeText.setTextColor(color_time);
        hourText.setTextColor(color_time);
        hour5Text.setTextColor(color_time);

        Drawable f1 = getDrawable(R.drawable.fase1);
        Drawable f2 = getDrawable(R.drawable.fase2);
        Drawable f3 = getDrawable(R.drawable.fase3);
        // The tint is applied only when all three faces load, and the tint list wraps the single
        // color_time value for every state.
        if (f1 != null && f2 != null && f3 != null)
        {
            f1.setTintList(ColorStateList.valueOf(color_time));
            f2.setTintList(ColorStateList.valueOf(color_time));
            f3.setTintList(ColorStateList.valueOf(color_time));
        }

        // The minute views read their own key, so hours and minutes can have different colors.
        int color_mun = prefs.getInt("color_mun", -1);// текущий цвет из настроек
        minuteText.setTextColor(color_mun);
        minute5Text.setTextColor(color_mun);

        int color_bat = prefs.getInt("color_bat", -1);// текущий цвет из настроек
        batteryText.setTextColor(color_bat);

        //размер шрифта
        String SpeedKM = String.valueOf(prefs.getInt("size_speed", 50) / 2);
        speedText.setTextSize(prefs.getInt("size_speed", 50));
        // SpeedKM holds half of size_speed by integer division, so the default 50 gives 25 and 51
        // also gives 25; sizes passed to setTextSize(float) are in sp.
        speedUnitText.setTextSize(Float.parseFloat(SpeedKM));

        dateText.setTextSize(prefs.getInt("size_data", 20));
        timeText.setTextSize(prefs.getInt("size_time", 70));
        hourText.setTextSize(prefs.getInt("size_time", 70));
        // The analog clock becomes a square four times the time text size, in raw pixels because
        // LayoutParams take pixels: the default 70 gives 280 by 280.
        String size_time = String.valueOf(prefs.getInt("size_time", 70) *4);
        ViewGroup.LayoutParams clockLayoutParams = analogClock.getLayoutParams();
        clockLayoutParams.height = Integer.parseInt(size_time);
        clockLayoutParams.width = Integer.parseInt(size_time);
        analogClock.setLayoutParams(clockLayoutParams);
        minuteText.setTextSize(prefs.getInt("size_mun", 70));
        minute5Text.setTextSize(prefs.getInt("size_mun", 70));
        batteryText.setTextSize(prefs.getInt("size_bat", 20));


        // Each of the three rows starts its own animation resource when the screen opens.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.my_anim_1);// загружаем нашу анимацию
        dataLayout.startAnimation(anim); // запускаем

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.my_anim_2);// загружаем нашу анимацию
        clockLayout.startAnimation(anim2); // запускаем

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.my_anim_3);// загружаем нашу анимацию
        speedLayout.startAnimation(anim3); // запускаем

        // Runs after the rows have started animating; it may recenter ll_clock and schedule a
        // delayed task.
        setupClockLayout();

        // Brig defaults to on, so the window brightness is overridden unless the setting was
        // turned off.
        if (prefs.getBoolean("Brig",true))
        {
            int brig = this.prefs.getInt("brig_lig", 2);// текущая яркость из настроек
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // The stored level is pasted after "0." and parsed, and parseFloat accepts the
            // trailing F: the default 2 gives 0.2, 5 gives 0.5 and 15 gives 0.15, so the digits
            // are always read as a fraction.
            layout.screenBrightness = Float.parseFloat("0." + brig + "F");
            getWindow().setAttributes(layout);
        }
         //clock position
        if (layoutPosition == 0)
        {
            // Style 0 keeps only the digital text. Values outside 0 to 5 match no branch, so every
            // clock view keeps the visibility the layout declared.
            analogClock.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);

            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            hour5Text.setVisibility(View.GONE);
            minute5Text.setVisibility(View.GONE);

        }
        if (layoutPosition == 1)
        {
            analogClock.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);

            // The analog styles differ only in which face, hour-hand and minute-hand drawables
            // they pass: 1, 2 and 5 use the fase1, fase2 and fase3 sets.
            analogClock.a(R.drawable.fase1, R.drawable.fase1_hour, R.drawable.fase1_min, Clock_Activity.this);
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            hour5Text.setVisibility(View.GONE);
            minute5Text.setVisibility(View.GONE);
        }
        if (layoutPosition == 2)
        {
            analogClock.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);

            analogClock.a(R.drawable.fase2, R.drawable.fase2_hour, R.drawable.fase2_min, Clock_Activity.this);
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            hour5Text.setVisibility(View.GONE);
            minute5Text.setVisibility(View.GONE);
        }
        // Styles 3 and 4 each show one of the two hour/minute text pairs and hide the analog clock
        // and the digital text.
        if (layoutPosition == 3)
        {
            hourText.setVisibility(View.VISIBLE);
            minuteText.setVisibility(View.VISIBLE);
            analogClock.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            hour5Text.setVisibility(View.GONE);
            minute5Text.setVisibility(View.GONE);
        }
        if (layoutPosition == 4)
        {
            hour5Text.setVisibility(View.VISIBLE);
            minute5Text.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            analogClock.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        }
        if (layoutPosition == 5)
        {
            analogClock.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);

            analogClock.a(R.drawable.fase3, R.drawable.fase3_hour, R.drawable.fase3_min, Clock_Activity.this);
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            hour5Text.setVisibility(View.GONE);
            minute5Text.setVisibility(View.GONE);
        }

        // The chosen typeface goes to all nine text views; indexes outside 0 to 15 match no branch
        // and leave the layout's typefaces in place.
        int num_font = prefs.getInt("selected_font", 0);
        if (num_font == 0)
        {
            speedText.setTypeface(defaultTypeface);
            speedUnitText.setTypeface(defaultTypeface);
            dateText.setTypeface(defaultTypeface);
            timeText.setTypeface(defaultTypeface);
            hourText.setTypeface(defaultTypeface);
            minuteText.setTypeface(defaultTypeface);
            hour5Text.setTypeface(defaultTypeface);
            minute5Text.setTypeface(defaultTypeface);
            batteryText.setTypeface(defaultTypeface);
        }

        if (num_font == 1)
        {
            speedText.setTypeface(fontOne);
            speedUnitText.setTypeface(fontOne);
            dateText.setTypeface(fontOne);
            timeText.setTypeface(fontOne);
            hourText.setTypeface(fontOne);
            minuteText.setTypeface(fontOne);
            hour5Text.setTypeface(fontOne);
            minute5Text.setTypeface(fontOne);
            batteryText.setTypeface(fontOne);
        }

        if (num_font == 2)
        {
            speedText.setTypeface(fontTwo);
            speedUnitText.setTypeface(fontTwo);
            dateText.setTypeface(fontTwo);
            timeText.setTypeface(fontTwo);
            hourText.setTypeface(fontTwo);
            minuteText.setTypeface(fontTwo);
            hour5Text.setTypeface(fontTwo);
            minute5Text.setTypeface(fontTwo);
            batteryText.setTypeface(fontTwo);
        }

        if (num_font == 3)
        {
            speedText.setTypeface(fontThree);
            speedUnitText.setTypeface(fontThree);
            dateText.setTypeface(fontThree);
            timeText.setTypeface(fontThree);
            hourText.setTypeface(fontThree);
            minuteText.setTypeface(fontThree);
            hour5Text.setTypeface(fontThree);
            minute5Text.setTypeface(fontThree);
            batteryText.setTypeface(fontThree);
        }

        if (num_font == 4)
        {
            speedText.setTypeface(fontFour);
            speedUnitText.setTypeface(fontFour);
            dateText.setTypeface(fontFour);
            timeText.setTypeface(fontFour);
            hourText.setTypeface(fontFour);
            minuteText.setTypeface(fontFour);
            hour5Text.setTypeface(fontFour);
            minute5Text.setTypeface(fontFour);
            batteryText.setTypeface(fontFour);
        }

        // Index 5 uses fontSix because no font is loaded for a five, so from here through index 7
        // the index runs one below the font's name.
        if (num_font == 5)
        {
            speedText.setTypeface(fontSix);
            speedUnitText.setTypeface(fontSix);
            dateText.setTypeface(fontSix);
            timeText.setTypeface(fontSix);
            hourText.setTypeface(fontSix);
            minuteText.setTypeface(fontSix);
            hour5Text.setTypeface(fontSix);
            minute5Text.setTypeface(fontSix);
            batteryText.setTypeface(fontSix);
        }
        if (num_font == 6)
        {
            speedText.setTypeface(fontSeven);
            speedUnitText.setTypeface(fontSeven);
            dateText.setTypeface(fontSeven);
            timeText.setTypeface(fontSeven);
            hourText.setTypeface(fontSeven);
            minuteText.setTypeface(fontSeven);
            hour5Text.setTypeface(fontSeven);
            minute5Text.setTypeface(fontSeven);
            batteryText.setTypeface(fontSeven);
        }
        if (num_font == 7)
        {
            speedText.setTypeface(fontEight);
            speedUnitText.setTypeface(fontEight);
            dateText.setTypeface(fontEight);
            timeText.setTypeface(fontEight);
            hourText.setTypeface(fontEight);
            minuteText.setTypeface(fontEight);
            hour5Text.setTypeface(fontEight);
            minute5Text.setTypeface(fontEight);
            batteryText.setTypeface(fontEight);
        }
        if (num_font == 8)
        {
            speedText.setTypeface(fontRobotoThin);
            speedUnitText.setTypeface(fontRobotoThin);
            dateText.setTypeface(fontRobotoThin);
            timeText.setTypeface(fontRobotoThin);
            hourText.setTypeface(fontRobotoThin);
            minuteText.setTypeface(fontRobotoThin);
            hour5Text.setTypeface(fontRobotoThin);
            minute5Text.setTypeface(fontRobotoThin);
            batteryText.setTypeface(fontRobotoThin);
        }
        if (num_font == 9)
        {
            speedText.setTypeface(fontN1);
            speedUnitText.setTypeface(fontN1);
            dateText.setTypeface(fontN1);
            timeText.setTypeface(fontN1);
            hourText.setTypeface(fontN1);
            minuteText.setTypeface(fontN1);
            hour5Text.setTypeface(fontN1);
            minute5Text.setTypeface(fontN1);
            batteryText.setTypeface(fontN1);
        }
        if (num_font == 10)
        {
            speedText.setTypeface(fontN2);
            speedUnitText.setTypeface(fontN2);
            dateText.setTypeface(fontN2);
            timeText.setTypeface(fontN2);
            hourText.setTypeface(fontN2);
            minuteText.setTypeface(fontN2);
            hour5Text.setTypeface(fontN2);
            minute5Text.setTypeface(fontN2);
            batteryText.setTypeface(fontN2);
        }
        if (num_font == 11)
        {
            speedText.setTypeface(fontN3);
            speedUnitText.setTypeface(fontN3);
            dateText.setTypeface(fontN3);
            timeText.setTypeface(fontN3);
            hourText.setTypeface(fontN3);
            minuteText.setTypeface(fontN3);
            hour5Text.setTypeface(fontN3);
            minute5Text.setTypeface(fontN3);
            batteryText.setTypeface(fontN3);
        }
        if (num_font == 12)
        {
            speedText.setTypeface(fontN4);
            speedUnitText.setTypeface(fontN4);
            dateText.setTypeface(fontN4);
            timeText.setTypeface(fontN4);
            hourText.setTypeface(fontN4);
            minuteText.setTypeface(fontN4);
            hour5Text.setTypeface(fontN4);
            minute5Text.setTypeface(fontN4);
            batteryText.setTypeface(fontN4);
        }
        if (num_font == 13)
        {
            speedText.setTypeface(fontN5);
            speedUnitText.setTypeface(fontN5);
            dateText.setTypeface(fontN5);
            timeText.setTypeface(fontN5);
            hourText.setTypeface(fontN5);
            minuteText.setTypeface(fontN5);
            hour5Text.setTypeface(fontN5);
            minute5Text.setTypeface(fontN5);
            batteryText.setTypeface(fontN5);
        }
        if (num_font == 14)
        {
            speedText.setTypeface(fontN6);
            speedUnitText.setTypeface(fontN6);
            dateText.setTypeface(fontN6);
            timeText.setTypeface(fontN6);
            hourText.setTypeface(fontN6);
            minuteText.setTypeface(fontN6);
            hour5Text.setTypeface(fontN6);
            minute5Text.setTypeface(fontN6);
            batteryText.setTypeface(fontN6);
        }
        if (num_font == 15)
        {
            speedText.setTypeface(fontN7);
            speedUnitText.setTypeface(fontN7);
            dateText.setTypeface(fontN7);
            timeText.setTypeface(fontN7);
            hourText.setTypeface(fontN7);
            minuteText.setTypeface(fontN7);
            hour5Text.setTypeface(fontN7);
            minute5Text.setTypeface(fontN7);
            batteryText.setTypeface(fontN7);
        }
        // Time tick broadcasts arrive once a minute and reach only receivers registered in code
        // like this. The receiver already exists because field initializers run before onCreate.
        IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, timeTickFilter);

        // The battery broadcast is sticky, so registering hands the receiver the current battery
        // state at once instead of waiting for the next change.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);

// Начальное значение скорости/даты/батареи
        if (prefs.getBoolean("Speed",true))
        {
            // Speed, Data and Bat all default to shown; hiding uses GONE so a hidden row takes no
            // space.
            speedText.setVisibility(View.VISIBLE);
            speedUnitText.setVisibility(View.VISIBLE);
        }
        else
        {
            speedText.setVisibility(View.GONE);
            speedUnitText.setVisibility(View.GONE);
        }

        if(prefs.getBoolean("Data",true))
        {
            dateText.setVisibility(View.VISIBLE);
        }
        else
        {
            dateText.setVisibility(View.GONE);
        }

        if(prefs.getBoolean("Bat",true))
        {
            // The Bat setting toggles the whole ll_bat row, not just its text view.
            batteryLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            batteryLayout.setVisibility(View.GONE);
        }

        // The filter, manager and receiver are only prepared here; onStart registers the receiver
        // and onStop removes it.
        gpsFilter = new IntentFilter();
        gpsFilter.addAction("BROADCAST_GPS_Update");
        gpsManager = LocalBroadcaster.getInstance(Clock_Activity.this);
        // Each ClockReceiver here gets this activity and a different int: 0 for the tick receiver,
        // 1 for the battery receiver and 2 for this one.
        gpsReceiver = new ClockReceiver(this,2);
}

    /**
     * Field initializers run at construction, before onCreate, so this task and the two receivers
     * below exist by the time onCreate registers the receivers and onResume posts the task.
     */
    public final DispatchRunnable3 delayedTask = new DispatchRunnable3(6,this);

    public final ClockReceiver timeTickReceiver = new ClockReceiver(this,0);
    public final ClockReceiver batteryReceiver = new ClockReceiver(this,1);

    @Override
    public final void onDestroy()
    {
        // These undo the two registrations from onCreate; unregisterReceiver throws for a receiver
        // that is not registered, so each call must stay paired with its registration.
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(batteryReceiver);
        handler.removeCallbacks(null);
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Drops every pending callback and message on handler, delayedTask included, so the task
        // cannot fire while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Each resume restarts the seven-second wait from zero, because onPause removed the
        // previous post.
        handler.postDelayed(delayedTask, 7000);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart always follows onCreate, so the GPS fields are set by now; the pairing with
        // onStop keeps the receiver registered only while the activity is started.
        gpsManager.registerReceiver(gpsReceiver,gpsFilter);
    }
    @Override
    public final void onStop()
    {
        super.onStop();
        gpsManager.unregisterReceiver(gpsReceiver);
    }

    /**
     * Centers ll_clock at wrap-content size when Anim is on, then after 240000 ms (four minutes)
     * runs a BitmapTask on that layout. With Anim off, the layout keeps its declared params.
     */
    public final void setupClockLayout()
    {
        final LinearLayout layouts = (LinearLayout) findViewById(R.id.ll_clock);
        centerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (prefs.getBoolean("Anim",true))
        {
            centerLayoutParams.gravity = Gravity.CENTER;
            layouts.setLayoutParams(centerLayoutParams);
            // The task is posted on a new Handler, not the field, so the removal in onPause does
            // not cancel this four-minute task.
            new Handler().postDelayed(new BitmapTask(9,this,layouts,false),240000);
        }
    }

    /**
     * Reads data_format on every call, so a changed setting shows on the next run.
     * SimpleDateFormat uses the default locale here, so day and month names follow the device
     * language.
     */
    public final void updateDateText()
    {
        Calendar c = Calendar.getInstance();
        dateFormat = this.prefs.getInt("data_format", DEFAULT_VALUE);
        if (dateFormat == 0)
        {
            // The String declared in each block shadows the int field only inside that block, and
            // every if test reads the field. Format 0 gives the short weekday, day, short month
            // and four-digit year.
            String dateFormat = "EEE, d MMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 1)
        {
            String dateFormat = "MMMM d";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 2)
        {
            String dateFormat = "d EEEE";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 3)
        {
            String dateFormat = "EEEE, d";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 4)
        {
            String dateFormat = "d MMMM";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 5)
        {
            String dateFormat = "EEE, d MMM";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 6)
        {
            // Formats 6 and 7 differ only in day and month order, both with a two-digit year; 8
            // puts a four-digit year first.
            String dateFormat = "dd.MM.yy";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 7)
        {
            String dateFormat = "MM.dd.yy";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 8)
        {
            String dateFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 9)
        {
            String dateFormat = "EEEE, d MMMM";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 10)
        {
            String dateFormat = "EEEE, MMMM d";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
        if (dateFormat == 11)
        {
            // Format 11 shows only the full weekday name. Values outside 0 to 11 fail every test
            // and leave the previous text.
            String dateFormat = "EEEE";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            dateText.setText(sdf.format(c.getTime()));
        } // style for date
    }
}
