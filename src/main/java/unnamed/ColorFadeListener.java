/*
 * Turns each frame of a ValueAnimator into the menu's background color. The animated Integer
 * becomes the alpha, and the stored red, green and blue stay fixed, so the menu fades in one
 * color.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.github.clans.fab.FloatingActionMenu;

public final class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenu menu;
    public final int red;
    public final int green;
    public final int blue;
    public final int mode;

    public ColorFadeListener(FloatingActionMenu menu, int red, int green, int blue, int mode) {
        this.mode = mode;
        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Both branches make the same call, so mode does not change the result. The animated value
        // must be an Integer or the cast throws; for example, 128 gives a half-transparent
        // background.
        switch (this.mode) {
            case 0:
                this.menu.setBackgroundColor(Color.argb(((Integer) animator.getAnimatedValue()).intValue(), this.red, this.green, this.blue));
                return;
            default:
                this.menu.setBackgroundColor(Color.argb(((Integer) animator.getAnimatedValue()).intValue(), this.red, this.green, this.blue));
                return;
        }
    }
}
