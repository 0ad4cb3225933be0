/*
 * Controls the gesture feature, which depends on the accessibility service reported by
 * MyAccessibilityService.running. onCreate themes the screen, sets the status bar style and
 * submits a task to a single-thread executor, while an AnimationDrawable is shown in the
 * instruction image. onResume and onPause start and stop that animation and set the resumed flag.
 * updateViews runs on each onResume and rebuilds the title, switch and free label from the service
 * state, the MiscUtils flags and the consent and enable preferences, attaching fresh
 * GestureClickListener and GestureCheckedListener instances.
 */
package com.talvotro.motorcar.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;
import com.talvotro.motorcar.free.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityHolder;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogParams;
import unnamed.ButtonStyler;
import unnamed.FullscreenBaseActivity;
import unnamed.GestureActionListener;
import unnamed.GestureCheckedListener;
import unnamed.GestureAcceptListener;
import unnamed.GestureClickListener;
import unnamed.GestureDialogClickListener;
import unnamed.InsetsControllerApi20;
import unnamed.MiscUtils;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;

public class Setting_Gesture extends FullscreenBaseActivity {
    /**
     * These package-name strings are set in onCreate and compared with ownPackageName in
     * updateViews to decide whether this build counts as unlocked.
     */
    public String basePackageName;
    public String freePackageName;
    public String huaweiPackageName;
    public String ownPackageName;
    public SharedPreferences prefs;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between onResume and the next onPause.
     */
    public boolean resumed = false;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in onCreate before the executor task is submitted, so onResume and onPause never
     * call start or stop on null.
     */
    public AnimationDrawable gestureAnimation;
    public SwitchMaterial gestureSwitch;
    public TextView titleView;

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_gesture);

        basePackageName = "com.talvotro.motorcar";
        huaweiPackageName = "com.talvotro.motorcar.huawei";
        freePackageName = "com.talvotro.motorcar.free";

        titleView = findViewById(R.id.tv_gesture_title);
        gestureSwitch = findViewById(R.id.switch_gestures);
        ownPackageName = getPackageName();
        prefs = getSharedPreferences("widget_pref", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);

        ConstraintLayout mainLayout = findViewById(R.id.main);

        ImageButton backButton = findViewById(R.id.bt_back);
        ButtonStyler.styleButton(backButton, prefs, this);
        ButtonStyler.styleText(titleView, prefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getBarColor(prefs, this));

        mainLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        toolbar.setBackgroundColor(ButtonStyler.getBarColor(prefs, this));
        Window window = getWindow();
        android.view.View decorView = getWindow().getDecorView();
        ActivityHolder activityHolder = new ActivityHolder(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        // Pick the system bar controller matching the API level
        (sdkInt >= 35 ? new InsetsControllerApi35(window, activityHolder)
                : sdkInt >= 30 ? new InsetsControllerApi30(window, activityHolder)
                : sdkInt >= 26 ? new InsetsControllerApi26(window, activityHolder)
                : sdkInt >= 23 ? new InsetsControllerApi23(window, activityHolder)
                : new InsetsControllerApi20(window, activityHolder)).setLightStatusBars(false);

        AppCompatImageView instructionImageView = findViewById(R.id.imageView32);
        gestureAnimation = new AnimationDrawable();
        // The task runs on its own thread, while the image view receives the animation object
        // right away without waiting for it.
        ExecutorService gestureExecutor = Executors.newSingleThreadExecutor();
        gestureExecutor.submit(new GestureActionListener(this, 0));
        instructionImageView.setImageDrawable(gestureAnimation);
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        gestureAnimation.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views are rebuilt before the animation restarts, so returning from any other screen,
        // such as the accessibility settings, shows the service's current state.
        updateViews();

        resumed = true;
        gestureAnimation.start();
    }

    public final void updateViews() {
        // Unlocked always needs MiscUtils.enabled. It is true when the package is the base or
        // huawei one, or when MiscUtils.pending is set. For example, the free package with pending
        // and enabled both true is unlocked, but the same package with enabled false stays locked.
        boolean unlocked = ownPackageName.equals(basePackageName) && MiscUtils.enabled || ownPackageName.equals(huaweiPackageName) && MiscUtils.enabled;
        if ((unlocked || MiscUtils.pending) && MiscUtils.enabled) {
            unlocked = true;
        }
        boolean accessibilityServiceEnabled = MyAccessibilityService.running;

        TextView freeTextView = findViewById(R.id.tv_free);
        if (freeTextView != null) {
            freeTextView.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            freeTextView.setOnClickListener(new GestureClickListener(this, 0));
        }

        titleView.setAlpha(1.0f);
        // Listeners are cleared before setChecked below, so restoring the switch state does not
        // fire an old listener as if the user had toggled it.
        gestureSwitch.setOnCheckedChangeListener(null);
        gestureSwitch.setOnClickListener(null);
        titleView.setOnClickListener(null);

        boolean userConsent = prefs.getBoolean("a11y_gesture_consent", false);
        boolean gesturesEnabledPref = prefs.getBoolean("gestures_enabled", true);

        titleView.setText(accessibilityServiceEnabled ? getString(R.string.gesture_service_disable) : getString(R.string.gesture_service_enable));
        titleView.setOnClickListener(new GestureClickListener(this, 1));

        // The switch shows on only when the service runs, consent was given and gestures_enabled
        // (default true) holds. With the service off, the switch is disabled and drawn at half
        // opacity.
        boolean isChecked = accessibilityServiceEnabled && userConsent && gesturesEnabledPref;
        gestureSwitch.setEnabled(accessibilityServiceEnabled);
        gestureSwitch.setChecked(isChecked);
        float alpha = accessibilityServiceEnabled ? 1.0f : 0.5f;
        gestureSwitch.setAlpha(alpha);

        // Attached after setChecked, and given the service state captured at this moment rather
        // than a live value.
        gestureSwitch.setOnCheckedChangeListener(new GestureCheckedListener(this, accessibilityServiceEnabled));

        if (!accessibilityServiceEnabled) {
            // Attached only when the service is off, giving the dimmed switch its own click
            // handler.
            gestureSwitch.setOnClickListener(new GestureClickListener(this, 2));
        }
    }

    public final void openAccessibilitySettings() {
        // Any failure to start the settings screen, such as no activity handling the intent, is
        // caught and shown as a gesture_error toast instead of crashing.
        try {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            intent.addFlags(268435456);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.gesture_error), 0).show();
        }
    }

    /**
     * Marks the dialog params non-cancelable so the choice comes from its buttons. Only the accept
     * button, placed in the neutral slot, receives enableGesturesCallback; the decline button gets
     * a listener without it.
     */
    public final void showConsentDialog(Runnable enableGesturesCallback) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitleRes(R.string.a11y_gesture_title);
        builder.setMessageRes(R.string.a11y_gesture_message);
        AlertDialogParams params = (AlertDialogParams) builder.params;
        params.cancelable = false;
        builder.setNegativeButtonRes(R.string.a11y_decline, new GestureDialogClickListener(this, 1));
        builder.setNeutralButtonRes(R.string.a11y_accept, new GestureAcceptListener(this, 0, enableGesturesCallback));
        params.cancelable = false;
        builder.show();
    }
}
