/*
 * Gathers static helpers that check whether a uid owns a package and whether it is a signed Google
 * Play services package. Others resolve theme color attributes, judge color lightness, bridge
 * PopupWindow and EdgeEffect calls across API levels, and test whether an HTTP method may carry a
 * body. Below API 23 the popup helpers use reflection, caching the Method or Field in static
 * fields with a fetched flag so each lookup is tried once per process. The class also declares
 * abstract hooks, which a subclass implements, for view positions, margins and offsets.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public abstract class ViewCompatUtils {
    /**
     * AppOpsManager.checkPackage throws SecurityException when packageName does not belong to uid,
     * which maps to false. The context comes from the wrapper built by BackgroundWorker.create,
     * and a missing service throws NullPointerException instead of returning false.
     */
    public static boolean isPackageOwnedByUid(int uid, Context context, String packageName) {
        PackageContextWrapper wrapper = BackgroundWorker.create(context);
        try {
            AppOpsManager appOps = (AppOpsManager) wrapper.context.getSystemService("appops");
            if (appOps == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            appOps.checkPackage(uid, packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Scrambles the bits of a hash code.
     */
    public static int mixHashCode(int value) {
        // This is the multiply, rotate-by-15, multiply step of MurmurHash3's 32-bit mixing. The
        // long literal is cast to its int bit pattern and the products wrap around, keeping the
        // low 32 bits; an input of 0 stays 0.
        return Integer.rotateLeft((int) 3432918353L * value, 15) * 461845907;
    }

    /**
     * Marks the holder and returns it, or the shared empty holder when it has no entries.
     */
    public static ResultHolder markAndCheckSize(ResultHolder holder) {
        // prepare runs before size is read, and checked is set on the passed holder even when
        // EMPTY is returned.
        holder.prepare();
        holder.checked = true;
        return holder.size > 0 ? holder : ResultHolder.EMPTY;
    }

    public static volatile StateHolder state;
    public static final ReviewLogger NULL_SENTINEL = new ReviewLogger("NULL", 2);
    public static final ReviewLogger UNINITIALIZED_SENTINEL = new ReviewLogger("UNINITIALIZED", 2);
    /**
     * A fetched flag that is true while its Method or Field is null means the lookup failed; it is
     * not tried again.
     */
    public static Method setWindowLayoutTypeMethod;
    public static boolean setWindowLayoutTypeFetched;
    public static Field overlapAnchorField;
    public static boolean overlapAnchorFetched;

    /**
     * Resolves a color attribute to a color value.
     */
    public static int resolveColorAttr(int attr, Context context, String tag) {
        TypedValue value = ServiceLocator.resolveAttr(attr, context, tag);
        // A non-zero resourceId means the attribute points at a color resource, which is looked
        // up; otherwise data already holds the inline color.
        return value.resourceId != 0 ? OutputListener.resolveColor(context, value.resourceId) : value.data;
    }

    public static int modulateColorAlpha(int baseColor, int alphaColor, float alphaMod) {
        // Scales the alpha of alphaColor by alphaMod, rounds it and composites the result over
        // baseColor; alpha 200 with alphaMod 0.5 becomes 100.
        return ColorInterpolator.compositeColors(ColorInterpolator.withAlpha(alphaColor, Math.round(Color.alpha(alphaColor) * alphaMod)), baseColor);
    }

    /**
     * Resolves a color attribute against the theme of the given view.
     */
    public static int resolveViewColorAttr(View view, int attr) {
        Context context = view.getContext();
        // The tag is the view's canonical class name, which is null for anonymous or local view
        // classes.
        TypedValue value = ServiceLocator.resolveAttr(attr, view.getContext(), view.getClass().getCanonicalName());
        return value.resourceId != 0 ? OutputListener.resolveColor(context, value.resourceId) : value.data;
    }

    /**
     * Resolves a color attribute if it is present, otherwise returning [defaultValue].
     */
    public static int resolveColorAttrOrDefault(Context context, int attr, int defaultValue) {
        // findAttr returning null means the theme lacks the attribute, so defaultValue is used.
        TypedValue value = ServiceLocator.findAttr(context, attr);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            color = resourceId != 0 ? OutputListener.resolveColor(context, resourceId) : value.data;
        } else {
            color = null;
        }
        return color != null ? color : defaultValue;
    }

    /**
     * Returns true if the provided `color` is perceptually light.
     */
    public static boolean isColorLight(int color) {
        boolean isLight;
        // Only color 0 short-cuts to false; opaque black still goes through the conversion and
        // yields Y of 0. Alpha is ignored throughout.
        if (color != 0) {
            ThreadLocal xyzBuffer = ColorInterpolator.xyzBuffer;
            // Each thread reuses its own three-element buffer, created on first use.
            double[] xyz = (double[]) xyzBuffer.get();
            if (xyz == null) {
                double[] newBuffer = new double[3];
                xyzBuffer.set(newBuffer);
                xyz = newBuffer;
            }

            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            if (xyz.length != 3) {
                Logger3.warn("outXyz must have a length of 3.");
                isLight = false;
            } else {
                // Each channel is linearized from sRGB and then converted to CIE XYZ, and only Y,
                // relative luminance on a 0 to 100 scale, decides the result. White gives Y of 100
                // and is light. Mid gray 128 linearizes to about 0.216 per channel, so Y is about
                // 21.6 and it counts as dark.
                double sr = (double) r / 255.0;
                sr = sr < 0.04045D ? sr / 12.92D : Math.pow((sr + 0.055D) / 1.055D, 2.4D);
                double sg = (double) g / 255.0;
                sg = sg < 0.04045D ? sg / 12.92D : Math.pow((sg + 0.055D) / 1.055D, 2.4D);
                double sb = (double) b / 255.0;
                sb = sb < 0.04045D ? sb / 12.92D : Math.pow((sb + 0.055D) / 1.055D, 2.4D);
                xyz[0] = (0.4124D * sr + 0.3576D * sg + 0.1805D * sb) * 100.0D;
                xyz[1] = (0.2126D * sr + 0.7152D * sg + 0.0722D * sb) * 100.0D;
                xyz[2] = (0.0193D * sr + 0.1192D * sg + 0.9505D * sb) * 100.0D;
                if (xyz[1] / 100.0D > 0.5D) {
                    isLight = true;
                } else {
                    isLight = false;
                }
            }
        } else {
            isLight = false;
        }

        return isLight;
    }

    /**
     * Returns true if the provided `uid` belongs to a correctly signed Google Play services package.
     */
    public static boolean isGooglePlayServicesUid(Context context, int uid) {
        // The uid must own the package before its signatures are read; flag 64 is
        // PackageManager.GET_SIGNATURES.
        if (isPackageOwnedByUid(uid, context, "com.google.android.gms")) {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
            } catch (PackageManager.NameNotFoundException e) {
                if (Log.isLoggable("UidVerifier", 3)) {
                    Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
                }
                return false;
            }
            ContextSupplier verifier = ContextSupplier.of(context);
            if (packageInfo != null) {
                // A match on the first check returns true. Otherwise a match on the second check
                // counts only when TestKeysPolicy accepts test keys on this build, and every other
                // outcome is false.
                if (!ContextSupplier.matchesSignature(packageInfo, false)) {
                    if (ContextSupplier.matchesSignature(packageInfo, true)) {
                        if (TestKeysPolicy.acceptsTestKeys((Context) verifier.context)) {
                            return true;
                        }
                        Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
                    }
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public static List listOf(Object element) {
        // Returns an immutable one-element list; the element may be null.
        return Collections.singletonList(element);
    }

    /**
     * Walks up the parents of the view when the editor has no hint; nothing is taken from them.
     */
    public static void lookUpParentHint(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Set the window layout type of the window hosting this popup.
     *
     * param popup the popup PopupWindow
     * param layoutType the layout type for this popup
     */
    public static void setWindowLayoutType(PopupWindow popup, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(popup, layoutType);
            return;
        }

        // Below API 23 the private method is looked up only on the first call; later calls reuse
        // the cached result.
        if (!setWindowLayoutTypeFetched) {
            try {
                setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
                setWindowLayoutTypeMethod.setAccessible(true);
            } catch (Exception e) {
                // Reflection is unavailable; the layout type is left unchanged.
            }
            setWindowLayoutTypeFetched = true;
        }

        Method method = setWindowLayoutTypeMethod;
        if (method != null) {
            try {
                method.invoke(popup, layoutType);
            } catch (Exception e) {
                // Reflection is unavailable; the layout type is left unchanged.
            }
        }
    }

    /*
     * Set the overlap anchor setting for this popup.
     *
     * Below API 23 the private field of PopupWindow is set through reflection.
     */
    public static void setOverlapAnchor(PopupWindowHolder popup, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(popup, overlapAnchor);
            return;
        }

        if (!overlapAnchorFetched) {
            try {
                overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                overlapAnchorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
            }
            overlapAnchorFetched = true;
        }

        Field field = overlapAnchorField;
        if (field != null) {
            try {
                field.set(popup, overlapAnchor);
            } catch (IllegalAccessException e) {
                Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e);
            }
        }
    }

    /**
     * On API 31 and above the platform reports how much of the pull it consumed. Below that,
     * onPull is called and the whole deltaDistance is reported as consumed.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        }
        EdgeEffectApi21.onPull(effect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Returns the pull distance of the edge effect on API 31 and above, otherwise 0.
     */
    public static float getEdgeEffectDistance(EdgeEffect effect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(effect) : 0.0F;
    }

    public static final boolean methodAllowsBody(String method) {
        // The comparison is case-sensitive, so "get" or "head" counts as allowing a body; a null
        // method throws NullPointerException.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public abstract boolean evaluateView(View view, float value);

    public abstract void updateMargins(ViewGroup.MarginLayoutParams params, int first, int second);

    public abstract int getMargin(ViewGroup.MarginLayoutParams params);

    public abstract float toOffsetFraction(int position);

    public abstract int getStartOffset();

    public abstract int getEndOffset();

    public abstract int getMinPosition();

    public abstract int getMaxPosition();

    public abstract int getViewEdge(View view);

    public abstract int getParentEdge(CoordinatorLayout parent);

    public abstract int getEdgeOffset();

    public abstract boolean isMovingOutward(float velocity);

    public abstract boolean isViewNearEdge(View view);

    public abstract boolean isSignificant(float first, float second);
}
