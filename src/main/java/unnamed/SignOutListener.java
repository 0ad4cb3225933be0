/*
 * Sign-out callbacks may arrive on any thread, so this listener only posts DispatchRunnable 12 to
 * a main-looper Handler and lets it act there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Told by a Play services client when its sign-out has finished: the client of connection is
 * then disconnected on the main thread (DispatchRunnable id 12).
 */
public final class SignOutListener implements BaseGmsClient.SignOutCallbacks {
    public final ConnectionHolder connection;
    /**
     * Bound to the main looper explicitly, so it works whichever thread builds the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SignOutListener(ConnectionHolder connection) {
        this.connection = connection;
    }

    @Override
    public void onSignOutComplete() {
        handler.post(new DispatchRunnable(12, this));
    }
}
