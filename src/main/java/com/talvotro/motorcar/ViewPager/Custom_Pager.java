/*
 * Before any ViewPager logic runs, both touch entry points ask swipeBlocked and return false while
 * it is true. The flags are static, so a flag set by any view applies to every instance, and the
 * pager never clears them itself; their writers must.
 */
package com.talvotro.motorcar.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The desktop pager (view_pager_base). It pages like a plain ViewPager, but a horizontal swipe is
 * left to the page's own views while any of the static locks below is set: a map or a system
 * widget is being touched, a widget skin is being dragged, the desktop is locked, or a map has taken the swipe.
 */
public class Custom_Pager extends ViewPager {

    /** Set while a finger is down on a map view (MyMapView, custom_map_google). */
    public static boolean touchActive = false;
    /**
     * Set while a finger is down on a system widget and has not yet moved more sideways than
     * up or down (MaskedWidgetHostView), so a vertical scroll in the widget does not page.
     */
    public static boolean widgetTouchActive = false;
    /** Set while a widget or element skin is dragged or resized (Skin_Layout, WidgetEditFragment). */
    public static boolean swipeLocked = false;
    /** Desktop lock: nothing pages and the volume gestures are off (GestureVolumeLayout reads it). */
    public static boolean isLocked = false;
    /** Set while a list inside a page is scrolling (PagerScrollListener). */
    public static boolean isScrolling = false;
    /** Set while a map widget keeps the horizontal swipe for itself; NaviMapFragment clears it. */
    public static boolean mapKeepsSwipe = false;

    public Custom_Pager(Context context) {
        super(context);
    }

    public Custom_Pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when one of the locks keeps the pager from paging. */
    public static boolean swipeBlocked() {
        // isScrolling is not part of this check, so a scrolling list alone does not stop paging
        // here.
        return touchActive || widgetTouchActive || swipeLocked || isLocked || mapKeepsSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeBlocked()) {
            // Checked on every event, so a lock set in the middle of a gesture leaves the rest of
            // that gesture to the children.
            return false;
        }
        // ViewPager throws on some multi-pointer sequences it did not see begin; such an event is
        // simply not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard for events the pager receives after it has taken the gesture; returning false
        // also ends its handling of them.
        if (swipeBlocked()) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
