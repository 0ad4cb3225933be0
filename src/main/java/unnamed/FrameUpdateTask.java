/*
 * For each animation a first-frame task and then a rest task are posted, and kind picks both how
 * frames is cast and what follows the adding. Any kind not listed as a first-frame kind, including
 * 2, takes the list branch, and only 1, 4 and 6 do more there than add frames.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Adds frames that BackgroundTask2 decoded off the main thread to their animation, on the main
 * thread. Each animation gets its first frame alone (so something shows at once) and the rest
 * in one list afterwards. kind: 0/1 DefaultAnimationDrawable first frame/rest, 3/4 ScrollAnimator,
 * 5/6 SpeedBitmapAnimator, 7/8 VisualizerDrawable.
 */
public final class FrameUpdateTask implements Runnable {
    public final NamedAnimationDrawable animation;
    /** A Drawable for the first-frame kinds (0, 3, 5, 7), a List of Drawables for the others. */
    public final Object frames;
    public final int frameDuration;
    public final int kind;

    public FrameUpdateTask(NamedAnimationDrawable animation, Object frames, int frameDuration, int kind) {
        this.animation = animation;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 3:
            case 5:
            case 7:
                // The first frame is shown at once.
                animation.addFrame((Drawable) frames, frameDuration);
                // Selecting index 0 makes the frame just added the one shown, even before the
                // animation runs.
                animation.selectDrawable(0);
                // startIfWanted acts only on a DefaultAnimationDrawable, so for kinds 3, 5 and 7
                // it does nothing.
                startIfWanted();
                break;
            default: {
                // frames must be a List here, and every element must be a Drawable.
                List<?> rest = (List<?>) frames;
                for (Object frame : rest) {
                    animation.addFrame((Drawable) frame, frameDuration);
                }
                if (kind == 1) {
                    startIfWanted();
                } else if (kind == 4) {
                    // The speed broadcasts step the frames from now on.
                    ((ScrollAnimator) animation).ready = true;
                } else if (kind == 6) {
                    // Shows the frame of the speed that arrived while loading.
                    SpeedBitmapAnimator animator = (SpeedBitmapAnimator) animation;
                    animator.loaded = true;
                    animator.updateFrame();
                }
                break;
            }
        }
    }

    /** A DefaultAnimationDrawable started before its frames came starts now that it has them. */
    private void startIfWanted() {
        // A running loop picks up frames added later by itself.
        if (animation instanceof DefaultAnimationDrawable && ((DefaultAnimationDrawable) animation).started
                && !animation.isRunning()) {
            // Starting only when started is set and the animation is not running avoids restarting
            // a loop that is already going.
            animation.start();
        }
    }
}
