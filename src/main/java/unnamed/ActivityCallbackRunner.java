/*
 * Wraps one lifecycle callback as an ordered task. The constructor captures the dispatcher,
 * activity and two bundles, and invoke later hands the activity and both bundles to the
 * dispatcher's callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCallbackRunner implements OrderedTask {
	public final LifecycleDispatcher holder;
	public final Activity activity;
	public final Bundle savedState;
	public final Bundle extras;

    public ActivityCallbackRunner(LifecycleDispatcher obj, Activity activity, Bundle bundle, Bundle bundle2) {
        this.holder = obj;
        this.activity = activity;
        this.savedState = bundle;
        this.extras = bundle2;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final void invoke() {
        this.holder.callbacks.handle(this.activity, this.savedState, this.extras);
    }
}
