/*
 * Tells whether the current process is the app's main process by comparing its name with the
 * processName in the ApplicationInfo. On API 28 and above the name comes from AndroidCompatApi.
 * Below that, ActivityThread.currentProcessName is invoked by reflection, and if that throws or
 * gives no String, the running app processes are scanned for the current pid.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public abstract class ProcessNameUtils {

    public static final String TAG;

    public static final boolean isMainProcess(Context context, ProcessContextHolder contextHolder) {
        String processName;
        // Breaking out of this labeled block keeps a name found by reflection and skips the pid
        // scan.
        found:
        {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = AndroidCompatApi.getProcessName();
            } else {
                processName = null;
                try {
                    // The class is loaded without running its static initializer.
                    Method currentProcessName = Class.forName("android.app.ActivityThread", false,
                            ClassLoaderHolder.class.getClassLoader()).getDeclaredMethod("currentProcessName");
                    currentProcessName.setAccessible(true);
                    Object result = currentProcessName.invoke(null);
                    // A null result throws here and is logged below, so it leads to the pid scan
                    // like any other failure.
                    Objects.requireNonNull(result);
                    if (result instanceof String) {
                        processName = (String) result;
                        break found;
                    }
                } catch (Throwable e) {
                    Logger5 logger = Logger5.getLogger();
                    logger.warn(TAG, "Unable to check ActivityThread for processName", e);
                }
                // Fall back to the running process that has the current pid.
                int pid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            }
        }

        // If no running process matches the pid, processName stays null and is compared as is.
        return Equality.matches(processName, context.getApplicationInfo().processName);
    }

    static {
        TAG = Logger5.create("ProcessUtils");
    }
}
