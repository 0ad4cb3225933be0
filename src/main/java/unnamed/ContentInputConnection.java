/*
 * Wraps an InputConnection so that rich content commits reach a listener first. On API 25 and
 * later, commitContent wraps a non-null InputContentInfo in a ConnectionTransport; otherwise it
 * passes null. If commitListener returns true the commit is consumed, and otherwise the wrapped
 * connection handles it.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {

	public final ResultCallback5 commitListener;

	public ContentInputConnection(InputConnection target, ResultCallback5 listener) {
		// The false argument makes the wrapped target fixed: it cannot be swapped later.
		super(target, false);
		commitListener = listener;
	}

	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		ConnectionTransport contentInfoCompat = null;
		if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			contentInfoCompat = new ConnectionTransport(6, new InputContentInfoWrapper(inputContentInfo));
		}
		if (commitListener.onCommitContent(contentInfoCompat, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
