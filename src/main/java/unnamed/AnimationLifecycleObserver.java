/*
 * Forwards every lifecycle event of its owner to AnimationImageView.onLifecycleEvent for one view.
 * LifecycleEvent.from converts each androidx event first, so the view code handles a single event
 * type.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvotro.motorcar.SupportClass.AnimationImageView;

/**
 * Passes the host's lifecycle events to an AnimationImageView, which starts and stops its
 * animation and its color receiver with them. Kind 0 is the only kind there is.
 */
public final class AnimationLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final AnimationImageView view;

    public AnimationLifecycleObserver(int kind, AnimationImageView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        AnimationImageView.onLifecycleEvent(view, LifecycleEvent.from(event));
    }
}
