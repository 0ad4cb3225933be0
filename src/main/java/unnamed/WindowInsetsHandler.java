/*
 * Handles window insets and menu callbacks for a CompatDelegate host, reading and updating the
 * host's fields. For insets, it turns the system window insets into top, left and right margins on
 * the host's content view. It creates or resizes a status guard view across the top inset, colors
 * it by the light status bar flag, and shows it only while the content view is shown. When the
 * host has no overlay and a guard exists, the top inset is consumed before the insets are passed
 * on. Menu open and close events go to the window callback and the host.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.talvotro.motorcar.free.R;

import java.lang.reflect.Method;

public final class WindowInsetsHandler implements WindowInsetsListener, MenuPresenterCallback
{
    /**
     * Shared state: insetsRect, tempRect and statusGuard are created on the host lazily and reused
     * on later calls.
     */
    public final CompatDelegate host;
    
    public WindowInsetsHandler(final CompatDelegate host) {
        this.host = host;
    }
    
    @Override
    public void onMenuClosed(final MenuBuilder menuBuilder, final boolean closeAll) {
        this.host.closeMenu(menuBuilder);
    }
    
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        // The incoming top inset is kept for the final comparison. If systemWindowInset has
        // changed by the end, a modified copy of the insets is dispatched instead.
        final int systemWindowInsetTop = windowInsetsCompat.getSystemWindowInsetTop();
        final CompatDelegate host = this.host;
        final Context context = host.context;
        int systemWindowInset = windowInsetsCompat.getSystemWindowInsetTop();
        final View contentView = host.contentView;
        boolean showStatusGuard;
        // Without a content view that has margin layout params, the guard is just hidden.
        if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)host.contentView.getLayoutParams();
            boolean mustInvalidate;
            if (host.contentView.isShown()) {
                // Both rects are allocated together once, so a non-null insetsRect means tempRect
                // exists too.
                if (host.insetsRect == null) {
                    host.insetsRect = new Rect();
                    host.tempRect = new Rect();
                }
                final Rect insetsRect = host.insetsRect;
                final Rect tempRect = host.tempRect;
                // insetsRect starts as the raw system insets, and computeFitSystemWindows then
                // recomputes it in place, with tempRect receiving its second output.
                insetsRect.set(windowInsetsCompat.getSystemWindowInsetLeft(), windowInsetsCompat.getSystemWindowInsetTop(), windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
                final ViewGroup contentParent = host.contentParent;
                if (Build.VERSION.SDK_INT >= 29) {
                    final boolean initialized = ViewUtils.initialized;
                    ViewUtilsApi29.computeFitSystemWindows(contentParent, insetsRect, tempRect);
                }
                else {
                    // Older platforms only expose computeFitSystemWindows through reflection
                    if (!ViewUtils.initialized) {
                        // The flag is set before the lookup so that a failed lookup is not
                        // retried. In that case the method stays null and the rect keeps the raw
                        // insets.
                        ViewUtils.initialized = true;
                        try {
                            ViewUtils.computeFitSystemWindowsMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!ViewUtils.computeFitSystemWindowsMethod.isAccessible()) {
                                ViewUtils.computeFitSystemWindowsMethod.setAccessible(true);
                            }
                        }
                        catch (NoSuchMethodException ex) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    final Method computeFitSystemWindowsMethod = ViewUtils.computeFitSystemWindowsMethod;
                    if (computeFitSystemWindowsMethod != null) {
                        try {
                            computeFitSystemWindowsMethod.invoke(contentParent, insetsRect, tempRect);
                        }
                        catch (Exception ex2) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", ex2);
                        }
                    }
                }
                // Only the top, left and right values become margins; the bottom inset is not
                // applied to the content view.
                final int top = insetsRect.top;
                final int left = insetsRect.left;
                final int right = insetsRect.right;
                // Missing root insets count as 0 on each side when setting the guard's horizontal
                // margins.
                final WindowInsetsCompat rootInsets = ViewCompatState.getRootWindowInsets(host.contentParent);
                int systemWindowInsetLeft;
                if (rootInsets == null) {
                    systemWindowInsetLeft = 0;
                }
                else {
                    systemWindowInsetLeft = rootInsets.getSystemWindowInsetLeft();
                }
                int systemWindowInsetRight;
                if (rootInsets == null) {
                    systemWindowInsetRight = 0;
                }
                else {
                    systemWindowInsetRight = rootInsets.getSystemWindowInsetRight();
                }
                mustInvalidate = false;
                // Margins are written only when one of them changed, and mustInvalidate then
                // triggers setLayoutParams so the view is laid out again.
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    mustInvalidate = true;
                }
                // A guard is created only for a positive top inset. It fills the width (-1), is as
                // tall as the top margin, uses gravity 51 (TOP | LEFT), starts GONE (8) and is
                // added as the last child. For example, a top inset of 63 gives a guard 63 tall.
                if (top > 0 && host.statusGuard == null) {
                    host.statusGuard = new View(context);
                    host.statusGuard.setVisibility(8);
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = systemWindowInsetLeft;
                    layoutParams.rightMargin = systemWindowInsetRight;
                    host.contentParent.addView(host.statusGuard, -1, layoutParams);
                }
                else {
                    // An existing guard is resized only if its height or side margins differ from
                    // the new values. A top inset of 0 shrinks it to height 0.
                    final View statusGuard2 = host.statusGuard;
                    if (statusGuard2 != null) {
                        final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)statusGuard2.getLayoutParams();
                        if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != systemWindowInsetLeft || marginLayoutParams2.rightMargin != systemWindowInsetRight) {
                            marginLayoutParams2.height = marginLayoutParams.topMargin;
                            marginLayoutParams2.leftMargin = systemWindowInsetLeft;
                            marginLayoutParams2.rightMargin = systemWindowInsetRight;
                            host.statusGuard.setLayoutParams(marginLayoutParams2);
                        }
                    }
                }
                final View statusGuard3 = host.statusGuard;
                // At this point showStatusGuard only means that a guard exists; its visibility is
                // set after the branches.
                showStatusGuard = statusGuard3 != null;
                // The color is applied only while the guard is not VISIBLE (0), that is, on the
                // call just before it becomes shown.
                if (showStatusGuard && statusGuard3.getVisibility() != 0) {
                    final View statusGuard4 = host.statusGuard;
                    int color;
                    // Light status bar flag selects the light guard color
                    if ((statusGuard4.getWindowSystemUiVisibility() & 0x2000) != 0x0) {
                        color = ColorResolver.getColor(context, R.color.abc_decor_view_status_guard_light);
                    }
                    else {
                        color = ColorResolver.getColor(context, R.color.abc_decor_view_status_guard);
                    }
                    statusGuard4.setBackgroundColor(color);
                }
                // Without an overlay, the guard covers the status bar area, so the top inset is
                // treated as consumed by setting it to 0.
                if (!host.hasOverlay && showStatusGuard) {
                    systemWindowInset = 0;
                }
            }
            else {
                // When the content view is not shown, its top margin goes back to 0 and the guard
                // is hidden. Left and right margins are left as they are.
                showStatusGuard = false;
                mustInvalidate = false;
                if (marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0;
                    mustInvalidate = true;
                }
            }
            if (mustInvalidate) {
                host.contentView.setLayoutParams(marginLayoutParams);
            }
        }
        else {
            showStatusGuard = false;
        }
        final View statusGuard = host.statusGuard;
        if (statusGuard != null) {
            statusGuard.setVisibility(showStatusGuard ? 0 : 8);
        }
        // Example: with a top inset of 63, a guard present and no overlay, systemWindowInset is 0.
        // The view then receives insets with top 0 and the other sides unchanged.
        if (systemWindowInsetTop != systemWindowInset) {
            return ViewCompatState.onApplyWindowInsets(view, windowInsetsCompat.inset(windowInsetsCompat.getSystemWindowInsetLeft(), systemWindowInset, windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom()));
        }
        return ViewCompatState.onApplyWindowInsets(view, windowInsetsCompat);
    }
    
    @Override
    public boolean onMenuOpened(final MenuBuilder menuBuilder) {
        // The callback receives the menu with the fixed feature id 108. true is returned whether
        // or not a callback exists.
        final Window.Callback callback = this.host.window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menuBuilder);
        }
        return true;
    }
}
