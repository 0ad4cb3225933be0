/*
 * Keeps a view clear of the system bars. It adds the inset values to the view's base left, top and
 * right padding, and when heightPx is non-negative it sets the view's height to the top inset plus
 * heightPx. Bottom padding keeps its current value, and the insets are returned unchanged.
 */
package unnamed;

import android.view.View;

public final class WindowInsetsPadder implements InsetsListener {
    public final View targetView;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int heightPx;

    public WindowInsetsPadder(View targetView, int heightPx, int paddingLeft, int paddingTop, int paddingRight) {
        this.heightPx = heightPx;
        this.targetView = targetView;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }


    @Override
    public final ViewInsets onApplyWindowInsets(View v, ViewInsets insets) {
        ItemView systemBars = insets.impl.getInsets(7);
        View targetView = this.targetView;
        // A negative heightPx leaves the height alone; otherwise a top inset of 24 with heightPx
        // 56 gives a height of 80.
        if (heightPx >= 0){
            targetView.getLayoutParams().height = systemBars.top + this.heightPx;
            // The layout params are set again after changing height so the view picks up the new
            // value.
            targetView.setLayoutParams(targetView.getLayoutParams());
        }

        targetView.setPadding(this.paddingLeft + systemBars.left, this.paddingTop + systemBars.top, this.paddingRight + systemBars.right, targetView.getPaddingBottom());
        return insets;
    }
}
