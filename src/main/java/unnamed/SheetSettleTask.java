/*
 * Drives a bottom sheet's settle animation one frame at a time. settle records the target state
 * and posts the shared step runnable to the sheet's next animation frame; isSettling keeps a
 * second post from being queued while one is pending.
 */
package unnamed;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet settling toward state on every animation frame while its drag helper
 * moves it (DispatchRunnable3 kind 5 is the frame step).
 */
public final class SheetSettleTask {
    public final BottomSheetBehavior behavior;
    public final ViewDragHelper dragHelper;
    public final View sheet;
    /**
     * One runnable, built once and reused, so every post hands the same step to the view.
     */
    public final Runnable step = new DispatchRunnable3(5, this);
    public int state;
    public boolean isSettling;

    public SheetSettleTask(BottomSheetBehavior behavior, ViewDragHelper dragHelper, View sheet) {
        this.behavior = behavior;
        this.dragHelper = dragHelper;
        this.sheet = sheet;
    }

    /** Settles toward state on the next frame; one frame step is pending at a time. */
    public final void settle(int state) {
        this.state = state;
        if (!isSettling) {
            sheet.postOnAnimation(step);
            isSettling = true;
        }
    }
}
