/*
 * Process-wide static switches that each view polls at touch or scroll time. The class cannot be
 * instantiated and nothing here resets a flag, so the code that sets one must clear it again or
 * that view stays taken over.
 */
package com.talvotro.motorcar.Add_Move_Fragment;

/**
 * Touch flags shared by the views of the add/move screen, written from their readers:
 * FrameFragment takes every gesture over while interceptFrameTouch is on, My_Base_RecyclerView
 * while interceptRecyclerTouch is on, it marks no drag while dragSuppressed is on, and
 * CenterZoomLayoutManager does not scroll sideways while scrollLocked is on. All start off.
 */
public final class TouchState {
    public static boolean interceptFrameTouch = false;
    public static boolean interceptRecyclerTouch = false;
    public static boolean dragSuppressed = false;
    public static boolean scrollLocked = false;

    private TouchState() {
    }
}
