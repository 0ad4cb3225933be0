/*
 * Bundles what one display step needs, the holder, the bound message views and the target
 * activity, into one object whose references never change, so it can be handed to a task whole.
 */
package unnamed;

import android.app.Activity;

/**
 * One request to show an in-app message: the display state, the message's bound views and the
 * activity whose window receives it. DispatchRunnable3 kind 25 shows it.
 */
public final class FiamController {
    public final FiamHolder holder;
    public final BaseMessageBinder binder;
    public final Activity activity;

    public FiamController(FiamHolder holder, BaseMessageBinder binder, Activity activity) {
        this.holder = holder;
        this.binder = binder;
        this.activity = activity;
    }
}
