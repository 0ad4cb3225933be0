/*
 * Listens to the show and hide animations of a BaseTransientBar. At animation start, type 1 fades
 * the content layout's l and m views in, timed to finish with the whole animation, and type 2
 * fades them out at once. At animation end, types 0 and 2 report the bar hidden, and type 1 and
 * every other type report it shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimatorListener extends AnimatorListenerAdapter {
    public final int animationType;
    public final BaseTransientBar snackbar;

    public SnackbarAnimatorListener(final BaseTransientBar snackbar, final int animationType) {
        this.animationType = animationType;
        this.snackbar = snackbar;
    }

    // The second argument is not used; the third one selects the animation type.
    public SnackbarAnimatorListener(final BaseTransientBar snackbar, final int ignored, final int animationType) {
        this.animationType = animationType;
        this.snackbar = snackbar;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        BaseTransientBar snackbar = this.snackbar;
        switch (this.animationType) {
            case 0:
                snackbar.dispatchHidden();
                return;
            case 1:
                snackbar.dispatchShown();
                return;
            case 2:
                snackbar.dispatchHidden();
                return;
            default:
                snackbar.dispatchShown();
                return;
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        switch (animationType) {
            case 1: {
                final SnackbarContentLayout contentLayout2 = this.snackbar.contentLayout;
                final int totalDuration = this.snackbar.totalDuration;
                final int fadeInDuration = this.snackbar.fadeInDuration;
                // The fade-in waits totalDuration minus fadeInDuration. For example, 250 and 180
                // give a 70 ms delay, so full opacity arrives as the whole animation ends.
                contentLayout2.l.setAlpha(0.0f);
                final TimeInterpolator interpolator2 = contentLayout2.n;
                final long startDelay2 = totalDuration - fadeInDuration;
                contentLayout2.l.animate().alpha(1.0f).setDuration((long) fadeInDuration).setInterpolator(interpolator2).setStartDelay(startDelay2).start();
                // 0 is View.VISIBLE. m is animated only when visible, with the same timing as l.
                if (contentLayout2.m.getVisibility() == 0) {
                    contentLayout2.m.setAlpha(0.0f);
                    contentLayout2.m.animate().alpha(1.0f).setDuration((long) fadeInDuration).setInterpolator(interpolator2).setStartDelay(startDelay2).start();
                }
                return;
            }
            case 2: {
                final SnackbarContentLayout contentLayout = this.snackbar.contentLayout;
                final int fadeOutDuration = this.snackbar.fadeOutDuration;
                // The fade-out starts from full opacity with no delay and lasts fadeOutDuration.
                contentLayout.l.setAlpha(1.0f);
                final ViewPropertyAnimator interpolator = contentLayout.l.animate().alpha(0.0f).setDuration((long) fadeOutDuration).setInterpolator(contentLayout.n);
                long startDelay = 0;
                interpolator.setStartDelay(startDelay).start();
                if (contentLayout.m.getVisibility() == 0) {
                    contentLayout.m.setAlpha(1.0f);
                    contentLayout.m.animate().alpha(0.0f).setDuration((long) fadeOutDuration).setInterpolator(contentLayout.n).setStartDelay(startDelay).start();
                }
                return;
            }
            default: {
                // Other types do nothing at start beyond the adapter's default.
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}
