/*
 * Groups what one show/hide fade needs: a single 0-to-1 float animator, the two drawables it
 * fades, the view they are drawn over, and the current state. It has no methods, so the code
 * running the fade sets state and reads the animator itself.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Show/hide fade of a pair of drawables drawn over hostView (a scroll thumb and its track).
 * state: 0 hidden, 1 fading in, 2 shown, 3 fading out. The animator's value (0..1) is the alpha.
 */
public final class AnimatorHolder {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int state;
    public final Drawable firstDrawable;
    public final Drawable secondDrawable;
    public final View hostView;

    public AnimatorHolder(Drawable firstDrawable, Drawable secondDrawable, View hostView) {
        this.firstDrawable = firstDrawable;
        this.secondDrawable = secondDrawable;
        this.hostView = hostView;
    }
}
