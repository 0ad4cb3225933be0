/*
 * Carries one gesture-screen task per instance, selected by kind in run; kinds 1 and 2 are the
 * follow-up actions handed to the consent flow.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Gesture;

/**
 * The tasks of Setting_Gesture:
 * <ul>
 * <li>0: runs on the screen's background thread and loads the frames of the instruction
 * animation, then hands them to the UI thread, which adds them to gestureAnimation and starts it
 * while the screen is in front;</li>
 * <li>1: after consent from the title ("enable / disable the service"): opens the system
 * accessibility settings, where the service is turned on or off;</li>
 * <li>2: after consent from the switch while the service is off: gestures are switched on and the
 * accessibility settings open, so the service can be turned on.</li>
 * </ul>
 */
public final class GestureActionListener implements Runnable {
    /** The frames of the instruction animation, each shown for FRAME_MS. */
    public static final int[] FRAMES = {R.drawable.gesture_frame1, R.drawable.gesture_frame2, R.drawable.gesture_frame3};
    public static final int FRAME_MS = 700;

    public final Setting_Gesture setting;
    public final int kind;

    public GestureActionListener(Setting_Gesture setting, int kind) {
        this.setting = setting;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The drawables are loaded here, off the UI thread, but the animation itself is
                // touched only inside the block posted to the main handler.
                final Drawable[] frames = new Drawable[FRAMES.length];
                for (int i = 0; i < FRAMES.length; i++) {
                    frames[i] = setting.getDrawable(FRAMES[i]);
                }
                setting.mainHandler.post(() -> {
                    for (Drawable frame : frames) {
                        // Each frame is shown for 700 ms, so one pass through three frames lasts
                        // 2.1 s.
                        setting.gestureAnimation.addFrame(frame, FRAME_MS);
                    }
                    // Not one-shot, so the animation loops instead of stopping on its last frame.
                    setting.gestureAnimation.setOneShot(false);
                    // Started only while the screen is in front. If the screen was paused before
                    // this post runs, the frames are added but the animation stays still.
                    if (setting.resumed) {
                        setting.gestureAnimation.start();
                    }
                });
                return;
            }
            case 1:
                setting.openAccessibilitySettings();
                return;
            // Kind 2, and any other value, lands here. Gestures are stored as on before the
            // settings open, so the service finds them on when it is turned on.
            default:
                setting.prefs.edit().putBoolean("gestures_enabled", true).apply();
                setting.openAccessibilitySettings();
        }
    }
}
