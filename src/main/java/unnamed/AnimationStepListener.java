/*
 * One class plays two roles, chosen by kind. Kind 0 drives a BottomViewHelper's view: it shows the
 * view on start and, unless cancelled, applies a stored visibility on end. Kind 1 tracks a
 * ViewAnimatorSet: it calls the set's listener once when the first animator starts and once when
 * every animator has ended, then resets so the set can run again. The count and done fields mean
 * different things for each kind.
 */
package unnamed;

import android.view.View;

public final class AnimationStepListener extends AnimationListenerBase {
    public final Object target;
    public final int kind;

    /**
     * For kind 0 this is the visibility value to apply on end; for kind 1 it is the number of
     * animators that have ended so far.
     */
    public int count;
    /**
     * For kind 0 this marks a cancelled animation; for kind 1 it marks that the start callback has
     * already fired in this run.
     */
    public boolean done;

    public AnimationStepListener(BottomViewHelper bottomViewHelper, int count) {
        super();
        this.kind = 0;
        this.target = bottomViewHelper;
        this.count = count;
        this.done = false;
    }

    public AnimationStepListener(ViewAnimatorSet animatorSet) {
        super();
        this.kind = 1;
        this.target = animatorSet;
        this.done = false;
        this.count = 0;
    }

    @Override
    public void onCancel() {
        switch (kind) {
            case 0:
                // Setting done here makes onEnd skip the visibility change for a cancelled
                // animation.
                done = true;
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onStart() {
        switch (kind) {
            case 0: {
                ((BottomViewHelper) target).view.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                // With several animators each calling onStart, the done guard lets b() fire only
                // for the first.
                if (!done) {
                    done = true;
                    final m83 listener = ((ViewAnimatorSet) target).listener;
                    if (listener != null)
                        listener.b();
                }
                break;
            }
        }
    }

    @Override
    public final void onEnd() {
        switch (kind) {
            case 0: {
                // count holds the visibility to apply at the end
                if (!done) {
                    ((BottomViewHelper) target).view.setVisibility(count);
                }
                break;
            }
            case 1: {
                // count holds the number of finished animations
                if (++count == ((ViewAnimatorSet) target).animators.size()) {
                    final m83 listener = ((ViewAnimatorSet) target).listener;
                    if (listener != null)
                        listener.c();
                    // For example, with 3 animators the third onEnd makes count 3 and fires c();
                    // clearing count, done and started lets the next run count from zero and fire
                    // b() again.
                    count = 0;
                    done = false;
                    ((ViewAnimatorSet) target).started = false;
                }
                break;
            }
        }
    }
}
