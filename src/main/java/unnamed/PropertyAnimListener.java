/*
 * Animator update listener that copies each animated value onto the controller's target view. The
 * type given at construction picks the property: 0 sets alpha, 1 sets both scale axes, and every
 * other type sets vertical translation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class PropertyAnimListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The type also fixes the value class: types 0 and 1 read Float values and all others read
     * Integer values. The animator must be built to match, or the cast throws.
     */
    public final int type;

    public final ViewAnimationController controller;

    public PropertyAnimListener(ViewAnimationController controller, int i) {
        this.type = i;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                ViewAnimationController controller = this.controller;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View target = controller.target;
                target.setAlpha(floatValue);
                return;
            case 1:
                ViewAnimationController controller2 = this.controller;
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View target2 = controller2.target;
                // Setting X and Y to one value keeps scaling uniform; for example, 0.5 halves both
                // the width and the height.
                target2.setScaleX(floatValue2);
                target2.setScaleY(floatValue2);
                return;
            case 2:
                ViewAnimationController controller3 = this.controller;
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                View target3 = controller3.target;
                // The int pixel offset is widened to the float that setTranslationY takes.
                target3.setTranslationY((float) intValue);
                return;
            default:
                ViewAnimationController controller4 = this.controller;
                int intValue2 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                View target4 = controller4.target;
                target4.setTranslationY((float) intValue2);
                return;
        }
    }
}
