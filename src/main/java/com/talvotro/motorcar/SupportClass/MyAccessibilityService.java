/*
 * Accessibility service that ignores accessibility events and uses three thin overlay windows as
 * touch zones, handing their touches to listener classes. The overlays are added in
 * onServiceConnected and rebuilt on configuration changes, only while the widget_pref flags
 * gestures_enabled and a11y_gesture_consent are both true. The bottom strip and the left edge
 * share one set of touch state. The right edge has its own state and a GestureRunnable. onDestroy
 * reverses the setup.
 */
package com.talvotro.motorcar.SupportClass;

import android.accessibilityservice.AccessibilityService;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import unnamed.AndroidCompat;
import unnamed.BottomStripTouchListener;
import unnamed.GestureRunnable;
import unnamed.LeftEdgeTouchListener;
import unnamed.PrefsChangeListener;
import unnamed.RightEdgeTouchListener;
import unnamed.VibrationPatterns;

/**
 * Accessibility Service used for gesture detection.
 * Overlay views along the bottom edge and the lower halves of the left and right edges
 * act as touch zones.
 */
public class MyAccessibilityService extends AccessibilityService {

    /**
     * Static, so it can be read without a reference to the service; true from onServiceConnected
     * until onDestroy.
     */
    public static boolean running = false;

    public WindowManager windowManager;
    public Vibrator vibrator;
    public View leftEdgeView;
    public View rightEdgeView;
    public View bottomStripView;
    /**
     * Read from preferences in onCreate; together with gestureConsent it decides whether the
     * overlays are added.
     */
    public boolean gesturesEnabled = true;
    public String packageName;
    public SharedPreferences prefs;
    public PrefsChangeListener prefsListener;
    public boolean gestureConsent;
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // --- Настройки жестов: читаем и слушаем изменения ---
        prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        gesturesEnabled = prefs.getBoolean("gestures_enabled", true);
        // Жесты активны только после явного согласия пользователя.
        gestureConsent = prefs.getBoolean("a11y_gesture_consent", false);
        // SharedPreferences holds change listeners only weakly, so keeping the listener in a field
        // keeps it registered while the service lives.
        prefsListener = new PrefsChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Перестраиваем зоны жестов под новую конфигурацию.
        if (windowManager != null && gesturesEnabled && gestureConsent) {
            removeGestureViews();
            addGestureViews();
        }
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        running = true;
        // VibratorManager exists only from API 31; older versions get the Vibrator directly.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager vm = (VibratorManager) getSystemService(VIBRATOR_MANAGER_SERVICE);
            vibrator = vm.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        packageName = getApplicationContext().getPackageName();
        if (gesturesEnabled && gestureConsent) {
            addGestureViews();
        }
    }

    public final void addGestureViews() {
        // Оверлей спец. возможностей начиная с API 22, иначе TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the zones reach the
        // windows below; the layout flags let the zones sit against the physical screen edges.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Zone thickness of 10 dp in pixels, for example 30 px at density 3.
        int size = (int) (10 * getResources().getDisplayMetrics().density);

        // Bottom edge strip.
        bottomStripView = new View(this);
        WindowManager.LayoutParams bottomParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, size,
                type, flags, PixelFormat.TRANSLUCENT);
        bottomParams.gravity = Gravity.BOTTOM;
        // If a zone cannot be added the method returns, and zones already added stay attached;
        // removeGestureViews checks attachment before removing each one.
        try {
            windowManager.addView(bottomStripView, bottomParams);
        } catch (Exception e) {
            return;
        }

        final Handler bHandler = new Handler(Looper.getMainLooper());
        // Single-element arrays act as mutable boxes shared between listener objects; the left
        // edge listener gets the same start coordinates and pointer flag.
        final boolean[] bPointerDown = {false};
        final boolean[] bFired = {false};
        final float[] bStartX = {0};
        final float[] bStartY = {0};

        bottomStripView.setOnTouchListener(new BottomStripTouchListener(this,
                bStartY, bStartX, bPointerDown, bFired, bHandler));

        // Left edge — lower half of screen; shares touch state with the bottom strip.
        leftEdgeView = new View(this);
        WindowManager.LayoutParams leftParams = new WindowManager.LayoutParams(
                size, screenHeight / 2,
                type, flags, PixelFormat.TRANSLUCENT);
        leftParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        try {
            windowManager.addView(leftEdgeView, leftParams);
        } catch (Exception e) {
            return;
        }
        leftEdgeView.setOnTouchListener(new LeftEdgeTouchListener(this,
                bStartY, bStartX, bPointerDown));

        rightEdgeView = new View(this);

        // Right edge — lower half of screen.
        WindowManager.LayoutParams rightParams = new WindowManager.LayoutParams(
                size, screenHeight / 2,
                type, flags, PixelFormat.TRANSLUCENT);
        rightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        try {
            windowManager.addView(rightEdgeView, rightParams);
        } catch (Exception e) {
            return;
        }

        // The GestureRunnable shares the pointerDown and gestureFired arrays of the right edge
        // listener.
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] pointerDown = {false};
        final boolean[] gestureFired = {false};
        final float[] startX = {0};
        final float[] startY = {0};
        GestureRunnable longPressAction = new GestureRunnable(this, pointerDown, gestureFired, 1);

        rightEdgeView.setOnTouchListener(new RightEdgeTouchListener(this,
                startX, startY, pointerDown, gestureFired, handler, longPressAction));
    }

    /**
     * Views that are not attached, including ones never added, are skipped, removal errors are
     * ignored, and the fields are cleared so a later addGestureViews starts fresh.
     */
    public final void removeGestureViews() {
        if (windowManager != null) {
            try {
                if (bottomStripView != null && bottomStripView.isAttachedToWindow())
                    windowManager.removeView(bottomStripView);
                if (leftEdgeView != null && leftEdgeView.isAttachedToWindow())
                    windowManager.removeView(leftEdgeView);
                if (rightEdgeView != null && rightEdgeView.isAttachedToWindow())
                    windowManager.removeView(rightEdgeView);
            } catch (Exception ignored) {
            }
        }
        bottomStripView = null;
        leftEdgeView = null;
        rightEdgeView = null;
    }

    /**
     * A short pulse chosen by API level: a VibrationPatterns waveform from API 29, an
     * AndroidCompat effect from API 26, otherwise a 20 ms vibration. It reads vibrator, which
     * onServiceConnected sets.
     */
    public final void vibrate() {
        if (!vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationPatterns.createWaveform());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = AndroidCompat.createShortVibration();
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(20);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        if (vibrator != null) vibrator.cancel();
        if (prefs != null && prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        removeGestureViews();
    }

}
