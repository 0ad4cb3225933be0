/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy once, at class load, by reflection;
 * the field is null when the lookup fails.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class SchedulerCompat {
    public static final Method SET_REMOVE_ON_CANCEL_POLICY;

    static {
        Method m;
        try {
            m = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
        } catch (Throwable e) {
            m = null;
        }
        SET_REMOVE_ON_CANCEL_POLICY = m;
    }
}
