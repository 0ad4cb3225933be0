/*
 * Keeps the view in a WeakReference so the wrapper does not keep it alive. Each method fetches the
 * view and, if it is still reachable, forwards to its animate() builder; otherwise it does
 * nothing.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
	public final WeakReference viewRef;

	public ViewAnimatorWrapper(View view) {
		viewRef = new WeakReference(view);
	}

	public void setAlpha(float value) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().alpha(value);
		}
	}

	public void cancelAnimation() {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().cancel();
		}
	}

	public void setDuration2(long value) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().setDuration(value);
		}
	}

	public void setListener2(AnimatorListener listener) {
		View view = (View) viewRef.get();
		if (view != null) {
			if (listener != null) {
				// A listener is wrapped together with the view in mode 6, while null clears any
				// listener already set.
				view.animate().setListener(new ListenerWrapper(listener, 6, view));
			} else {
				view.animate().setListener(null);
			}
		}
	}

	public void setTranslationY(float value) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().translationY(value);
		}
	}
}
