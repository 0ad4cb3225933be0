/*
 * When the first leg of a show animation ends, makes the view fully opaque and slides it back to
 * zero translation on both axes over the system's long animation time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.view.View;

/**
 * Second step of showing an in-app message: once the view has been moved off its place (kind 0:
 * above it), it is made visible and slides back to its place.
 */
public final class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final int kind;
    public final Application application;

    public ShowAnimatorListener(View view, int kind, Application application) {
        this.view = view;
        this.kind = kind;
        this.application = application;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setAlpha(1.0f);
        // view.animate() returns the view's single ViewPropertyAnimator, which keeps its listener
        // from one animation to the next; setListener(null) stops the slide back from calling a
        // listener again when it ends.
        view.animate().translationX(0).translationY(0)
                .setDuration(application.getResources().getInteger(android.R.integer.config_longAnimTime))
                .setListener(null);
    }
}
