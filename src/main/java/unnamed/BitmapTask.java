/*
 * Runs one of a few small actions chosen by kind, using fields set by one of two constructors:
 * (kind, activity, layout, flag) for the clock step, (owner, kind, value) for the others. Kind 9
 * moves the clock block and schedules the next step, kind 2 records a token on a
 * RecreateCallbacks, and kind 3 unregisters lifecycle callbacks from an Application. Any other
 * kind throws, so a task must be built with a kind this switch handles.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talvotro.screensaver.Clock_Activity;

/**
 * A small task picked by kind, posted to a handler or an executor.
 * <ul>
 * <li>9: one step of the screensaver's burn-in guard (Clock_Activity "Anim"). It moves the clock
 * block to the top left corner, then hands over to DispatchRunnable3 kind 11 four minutes later,
 * which walks it on through top right, centre, bottom right and bottom left.</li>
 * <li>3: takes the recreate callbacks off the application once an activity recreate is done.</li>
 * </ul>
 */
public final class BitmapTask implements Runnable {
    /** Time each position of the burn-in guard is held: 240000 ms, four minutes. */
    public static final long STEP_DELAY = 240000L;

    public final int kind;
    /** Kind 9: the Clock_Activity whose layout params are moved. */
    public final Object activity;
    /** Kind 9: the LinearLayout holding the clock. */
    public final Object layout;
    /** Kinds built with (owner, kind, value): the object acted on, e.g. the Application. */
    public final Object owner;
    /** Kinds built with (owner, kind, value): what is handed to the owner. */
    public final Object value;
    /** Given by the callers that pass an activity and a layout; no kind here reads it. */
    public final boolean flag;

    /**
     * Fields this shape does not use are set to null or false.
     */
    public BitmapTask(int kind, Object activity, Object layout, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
        this.flag = flag;
        this.owner = null;
        this.value = null;
    }

    public BitmapTask(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.activity = null;
        this.layout = null;
        this.flag = false;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                // The casts throw ClassCastException if the task was built with the wrong objects
                // for this kind.
                Clock_Activity clockActivity = (Clock_Activity) activity;
                // Shares the activity's params object, so the following steps move the same block.
                clockActivity.centerLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                ((LinearLayout) layout).setLayoutParams(clockActivity.centerLayoutParams);
                // new Handler() binds to the looper of the thread running this task, so it must
                // run on a looper thread such as the main one.
                new Handler().postDelayed(new DispatchRunnable3(11, this), STEP_DELAY);
                return;
            }
            case 2: {
                // Tells the recreate watcher which window token is being recreated.
                ((RecreateCallbacks) owner).currentlyRecreatingToken = value;
                return;
            }
            case 3: {
                ((Application) owner).unregisterActivityLifecycleCallbacks(
                        (Application.ActivityLifecycleCallbacks) value);
                return;
            }
            default:
                throw new IllegalStateException("BitmapTask kind " + kind + " is not handled");
        }
    }
}
