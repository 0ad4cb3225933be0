/*
 * On each onStart, reads the display preferences in "widget_pref" and applies them to the window:
 * how system-window insets are handled, whether fullscreen is on, whether the screen stays on, the
 * requested orientation and the system UI visibility flags. Insets go through a controller and a
 * listener on API 31 and up, and through the window's fullscreen flag below that. The later window
 * flag, orientation and visibility steps run the same way on every API level.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.WeakHashMap;

public abstract class FullscreenBaseActivity extends BaseActivity {

    @SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        super.onStart();
        // Reading in onStart means preference changes made while the activity was hidden take
        // effect when it is shown again. The defaults are not fullscreen, bars shown, screen kept
        // on and orientation -1, meaning no stored choice.
        SharedPreferences pref = getSharedPreferences("widget_pref", 0);
        boolean isFullscreen = pref.getBoolean("wChecked", false);
        boolean hideNavBar = pref.getBoolean("hide_nav", false);
        boolean hideRightBar = pref.getBoolean("Hide_Right", false);
        boolean keepScreenOn = pref.getBoolean("wChecked_display", true);
        int screenOrientation = pref.getInt("ORIENTATION_PREF_KEY", -1);

        View contentView = findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT >= 33) {
                CoroutineRunner.setDecorFitsSystemWindows(getWindow(), false);
                // Edits to the LayoutParams returned by getAttributes only reach the window
                // through the setAttributes call that follows.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                WindowAttributesHelper.applyCutoutMode(attrs);
                getWindow().setAttributes(attrs);
            }
            Window window = getWindow();
            ActivityHolder holder = new ActivityHolder(contentView);
            // Pick the insets controller implementation for the running API level
            InsetsControllerCompat controller;
            if (Build.VERSION.SDK_INT >= 35) {
                controller = new InsetsControllerApi35(window, holder);
            } else if (Build.VERSION.SDK_INT >= 30) {
                controller = new InsetsControllerApi30(window, holder);
            } else if (Build.VERSION.SDK_INT >= 26) {
                controller = new InsetsControllerApi26(window, holder);
            } else if (Build.VERSION.SDK_INT >= 23) {
                controller = new InsetsControllerApi23(window, holder);
            } else {
                controller = new InsetsControllerApi20(window, holder);
            }
            InsetsListener insetsListener = new InsetsListener(1);
            WeakHashMap viewMap = ViewCompatCache.entries;
            ViewCompatHelper.setOnApplyWindowInsetsListener(contentView, insetsListener);
            // When fullscreen, the controller hides the system bars and then sets its sticky
            // behaviour. Otherwise it calls show(1).
            if (isFullscreen) {
                controller.hideSystemBars();
                controller.setBehaviorSticky();
            } else {
                controller.show(1);
            }
            // Asks for insets to be dispatched again, so the listener installed just above sees
            // the current insets.
            ViewInsetsHelper.requestApplyInsets(contentView);
        } else if (isFullscreen) {
            // Flag 1024 is WindowManager's FLAG_FULLSCREEN. Removing the listener and zeroing the
            // padding lets the content reach the screen edges.
            getWindow().addFlags(1024);
            WeakHashMap viewMap = ViewCompatCache.entries;
            ViewCompatHelper.setOnApplyWindowInsetsListener(contentView, null);
            contentView.setPadding(0, 0, 0, 0);
        } else {
            getWindow().clearFlags(1024);
            InsetsListener insetsListener = new InsetsListener(2);
            WeakHashMap viewMap = ViewCompatCache.entries;
            ViewCompatHelper.setOnApplyWindowInsetsListener(contentView, insetsListener);
        }

        // Flag 128 is FLAG_KEEP_SCREEN_ON. It is cleared explicitly so that turning the preference
        // off takes effect on a window that still carries the flag.
        if (keepScreenOn) {
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }

        // When no orientation is stored (-1), the code falls back to 10,
        // SCREEN_ORIENTATION_FULL_SENSOR.
        if (screenOrientation != -1) {
            setRequestedOrientation(screenOrientation);
        } else {
            setRequestedOrientation(10);
        }

        // 4098 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) combined with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // (4096). With both preferences on, 4098 | 8 gives 4106. setSystemUiVisibility replaces
        // the whole mask, so with both off it writes 0 and clears flags left from earlier.
        int uiOptions = 0;
        if (hideNavBar) {
            uiOptions = 4098;
        }
        if (hideRightBar) {
            uiOptions |= 8;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
