/*
 * One animator update listener serves seven unrelated animations: the type fixed at construction
 * picks the branch and how target is cast, so a mismatched pair fails with ClassCastException on
 * the first frame. Each branch pushes the animator's current value, or its fraction, into the
 * target and asks for a redraw where the target draws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Values 0 to 5 select a branch; any other value, negatives included, falls to the default
     * text input branch.
     */
    public final int type;

    public final Object target;

    public AnimatorUpdateDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BottomSheetShapeDrawable bottomSheetShapeDrawable = ((BottomSheetBehavior) obj).i;
                if (bottomSheetShapeDrawable != null) {
                    ShapeConstantState shapeConstantState = bottomSheetShapeDrawable.constantState;
                    // Skipping an equal value avoids marking both paths dirty and invalidating
                    // when a frame repeats the last value.
                    if (shapeConstantState.scaleY != floatValue) {
                        shapeConstantState.scaleY = floatValue;
                        bottomSheetShapeDrawable.pathDirty = true;
                        bottomSheetShapeDrawable.strokePathDirty = true;
                        bottomSheetShapeDrawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ShimmerAnimator shimmerAnimator = (ShimmerAnimator) obj;
                if (!shimmerAnimator.stopped) {
                    // Progress runs opposite to the animated value: 0.25 gives 0.75, so an
                    // animator from 0 to 1 moves progress from 1 to 0.
                    shimmerAnimator.progress = 1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    if (!shimmerAnimator.stopped) {
                        shimmerAnimator.view.postInvalidate();
                        return;
                    }
                    return;
                }
                // A stopped shimmer cancels its own animator from inside the update callback, so
                // no further frames arrive.
                shimmerAnimator.animator.cancel();
                return;
            case 2:
                // The cast truncates: 0.5 gives 127.5 and becomes 127, while 1.0 gives full
                // opacity 255.
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                AnimatorHolder animatorHolder = (AnimatorHolder) obj;
                animatorHolder.firstDrawable.setAlpha(alpha);
                animatorHolder.secondDrawable.setAlpha(alpha);
                animatorHolder.hostView.invalidate();
                return;
            case 3:
                ValueCallbackHolder valueCallbackHolder = (ValueCallbackHolder) obj;
                Float f = (Float) valueAnimator.getAnimatedValue();
                valueCallbackHolder.onValue(f);
                return;
            // Stores the animated fraction rather than the animated value, so the evaluator's
            // range plays no part here.
            case 4:
                ((ProgressState) obj).fraction = valueAnimator.getAnimatedFraction();
                return;
            case 5:
                TabLayout tabLayout = (TabLayout) obj;
                tabLayout.scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
            default:
                TextInputLayout textInputLayout = (TextInputLayout) obj;
                textInputLayout.H0.m(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
