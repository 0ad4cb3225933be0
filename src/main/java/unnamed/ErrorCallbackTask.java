/*
 * Keeps a listener and, when reportError runs, hands it a new rx built from 16 and two nulls. The
 * callbacks are passed to ResultHolder.
 */
package unnamed;

public final class ErrorCallbackTask extends ResultHolder {
    public final OnResultListener callback;

    public ErrorCallbackTask(km3 callbacks, OnResultListener listener) {
        super(callbacks);
        this.callback = listener;
    }

    @Override
    public final void reportError() {
        rx result = new rx(16, null, null);
        this.callback.onResult(result);
    }
}
