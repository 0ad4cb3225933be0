/*
 * Unless ignoreCallbacks is set, both outcomes of the font request cast target.target to
 * FontTarget and call applyTypeface(false) on it when it matches the typeface.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Callback for a font request made for a target.
 */
final public class FontLoadCallback extends FontRequestCallback {
	public boolean ignoreCallbacks;
	public final Typeface typeface;
	public final BitmapDescriptor target;

	public FontLoadCallback(BitmapDescriptor target, Typeface typeface) {
		this.typeface = typeface;
		this.target = target;
	}

	@Override
	public void onTypefaceRequestFailed(int reason) {
		if (!ignoreCallbacks) {
			final FontTarget newTarget = (FontTarget) target.target;
			if (newTarget.matchesTypeface(typeface)) newTarget.applyTypeface(false);
		}
	}

	@Override
	public void onTypefaceRetrieved(Typeface typeface, boolean fontResolved) {
		if (!ignoreCallbacks) {
			final FontTarget newTarget = (FontTarget) target.target;
			// Here the retrieved typeface parameter, which shadows the field, is the value
			// matched.
			if (newTarget.matchesTypeface(typeface)) newTarget.applyTypeface(false);
		}
	}
}
