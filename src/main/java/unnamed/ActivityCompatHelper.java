/*
 * Looks up hidden Activity and ActivityThread members by reflection, once, when the class is first
 * used, and keeps each in a static final field already made accessible. A failed lookup of any
 * kind, including a missing ActivityThread class, leaves null instead of throwing, so every field
 * has to be checked for null before use.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What recreating an activity on old Android versions (below API 28) needs from the framework's
 * hidden API, looked up once by reflection; each is null where this Android has no such member.
 */
public final class ActivityCompatHelper {
    /**
     * Bound to the main looper, so whatever is posted to it runs on the UI thread, whichever
     * thread posts it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The activity's ActivityThread (Activity.mMainThread). */
    public static final Field threadField = findField("mMainThread");
    /** The activity's window token (Activity.mToken). */
    public static final Field tokenField = findField("mToken");
    /** ActivityThread.performStopActivity(IBinder, boolean, String), API 24+. */
    public static final Method stopMethod = findStop(new Class[]{android.os.IBinder.class, boolean.class, String.class});
    /** ActivityThread.performStopActivity(IBinder, boolean), older versions. */
    public static final Method legacyStopMethod = findStop(new Class[]{android.os.IBinder.class, boolean.class});
    /** ActivityThread.requestRelaunchActivity with nine arguments, used on API 26 and 27. */
    public static final Method recreateMethod = findRelaunch();

    private ActivityCompatHelper() {
    }

    /**
     * Catches Throwable, so any error or exception while loading the class gives null.
     */
    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            // getDeclaredField finds only fields declared on Activity itself, not on its
            // superclasses.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Loads ActivityThread again on each call; if the class cannot be loaded, both stop lookups
     * give null.
     */
    private static Method findStop(Class<?>[] params) {
        Class<?> thread = activityThreadClass();
        if (thread == null) {
            return null;
        }
        try {
            Method method = thread.getDeclaredMethod("performStopActivity", params);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findRelaunch() {
        int sdk = Build.VERSION.SDK_INT;
        Class<?> thread = activityThreadClass();
        // On every API level other than 26 and 27, for example 25 or 28, this returns null before
        // any reflection is done.
        if ((sdk != 26 && sdk != 27) || thread == null) {
            return null;
        }
        try {
            // The parameter list has to match exactly; a different signature makes
            // getDeclaredMethod throw NoSuchMethodException, which is caught below and gives null.
            Method method = thread.getDeclaredMethod("requestRelaunchActivity", android.os.IBinder.class,
                    java.util.List.class, java.util.List.class, int.class, boolean.class,
                    android.content.res.Configuration.class, android.content.res.Configuration.class,
                    boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
