/*
 * Static pass-through helpers, one per platform call, each meant to be called only on a version
 * where that call exists. The three rationale methods differ only in how the answer is obtained on
 * API 31.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * The program's copy of the small per-API helpers of androidx (PopupWindowCompat and
 * ActivityCompat): calls that only exist from a given Android version on, kept in one class so
 * the callers can test the version first.
 */
public final class PopupWindowApi23 {

    private PopupWindowApi23() {
    }

    /** API 23+: the window layout type of the window hosting the popup. */
    public static void setWindowLayoutType(PopupWindow popup, int layoutType) {
        // Below API 23 this PopupWindow method does not exist, so calling it there throws
        // NoSuchMethodError. The same holds for setOverlapAnchor.
        popup.setWindowLayoutType(layoutType);
    }

    /** API 23+: whether the popup may overlap its anchor view. */
    public static void setOverlapAnchor(PopupWindow popup, boolean overlapAnchor) {
        popup.setOverlapAnchor(overlapAnchor);
    }

    /** API 23 to 30: true when the activity should explain why it asks for permission. */
    public static boolean shouldShowRationaleApi23(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * API 31: Android 12 answers wrongly through the activity, so the package manager's hidden
     * method is asked; when it cannot be reached, the activity answers after all.
     */
    public static boolean shouldShowRationaleApi31(Activity activity, String permission) {
        try {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            // The method is looked up by name at run time, since it is not in the public SDK.
            // getMethod finds only public methods.
            Method method = PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class);
            return (Boolean) method.invoke(packageManager, permission);
        } catch (ReflectiveOperationException e) {
            // NoSuchMethodException, IllegalAccessException and InvocationTargetException all land
            // here, and the activity's own answer is used instead.
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    /** API 32+: true when the activity should explain why it asks for permission. */
    public static boolean shouldShowRationaleApi32(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
