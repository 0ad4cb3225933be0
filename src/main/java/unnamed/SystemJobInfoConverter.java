/*
 * Immutable bundle of a job key, a flag and a component that points at WorkManager's
 * SystemJobService in this app, with a log tag shared by all instances.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String TAG;

    static {
        // Computed once when the class loads.
        String tagWithPrefix = Logger5.tagWithPrefix("SystemJobInfoConverter");
        TAG = tagWithPrefix;
    }

    public final boolean enabled;
    public final ComponentName componentName;
    public final JobKey workSpec;

    public SystemJobInfoConverter(Context context, JobKey workSpec, boolean expedited) {
        this.workSpec = workSpec;
        Context applicationContext = context.getApplicationContext();
        // The component takes the application context's package, so any caller context yields the
        // same target.
        this.componentName  = new ComponentName(applicationContext, SystemJobService.class);
        this.enabled = expedited;
    }
}
