/*
 * A Handler bound to the given looper, so tasks posted to it run on that looper's thread. kind
 * only records which component made it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper for posting a component's timed tasks. kind tells which
 * component made it (4: the session controller, DelayedPopupController).
 */
public final class MessageHandler extends Handler {
    public final int kind;

    public MessageHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }
}
