/*
 * Wraps another KeyListener: key-down events for Delete and Forward Delete go first to
 * GeocoderClient.handleDelete, and the wrapped listener sees them only when that returns false.
 * Every other callback is passed straight to the delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener delegate;

    public KeyListenerWrapper(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    @Override
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // Stays false for any key other than the two delete keys, so those keys always fall
        // through to the delegate.
        boolean down;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                down = GeocoderClient.handleDelete(text, event, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                down = GeocoderClient.handleDelete(text, event, true);
                break;
            default:
                down = false;
        }
        // A delete that was handled here still advances the meta-key state, releasing one-shot
        // modifiers such as a latched Shift, because the delegate that would normally do this is
        // skipped.
        if (down) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        return delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public final boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }
}
