/*
 * Routes looper messages to one of two client objects, chosen by kind at construction: kind 0
 * treats client as a ClientManager2, and any other kind treats it as a StateManager. Message ids 1
 * and 2 are handled; any other id is logged and dropped.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public final class ClientHandler extends MessageHandler {
    public final Object client;
    public final int kind;


    public ClientHandler(int i, Looper looper, Object obj) {
        super(looper, 2);
        this.kind = i;
        this.client = obj;
    }

    @Override
    public final void handleMessage(Message msg) {
        int mWhat = kind;
        switch (mWhat) {
            case 0:
                ClientManager2 clientManager2 = (ClientManager2) client;
                int what = msg.what;
                if (what == 1) {
                    // The check and the reconnect run in one hold of the manager's lock, so its
                    // state cannot change between them.
                    ReentrantLock  reentrantLock = clientManager2.lock;
                    reentrantLock.lock();
                    try {
                        if (clientManager2.shouldReconnect()) {
                            clientManager2.reconnect();
                        }
                        return;
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                if (what != 2) {
                    Log.w("GoogleApiClientImpl", "Unknown message id: " + what);
                    return;
                }
                ClientManager2.resume(clientManager2);
                break;
            default:
                int what2 = msg.what;
                if (what2 == 1) {
                    ResultHolder resultHolder = (ResultHolder) msg.obj;
                    StateManager stateManager = (StateManager) client;
                    // Dereferences the holder, so a null obj fails here with NullPointerException
                    // before the lock is taken.
                    resultHolder.getClass();
                    ReentrantLock reentrantLock2 = stateManager.lock;
                    reentrantLock2.lock();
                    try {
                        // A holder whose state no longer matches the manager's current state is
                        // dropped without delivery.
                        if (stateManager.state == resultHolder.state) {
                            resultHolder.deliver();
                        }
                    } finally {
                        reentrantLock2.unlock();
                    }
                } else if (what2 == 2) {
                    // Rethrows on the looper thread; an obj that is not a RuntimeException fails
                    // the cast instead.
                    throw ((RuntimeException) msg.obj);
                } else {
                    Log.w("GACStateManager", "Unknown message id: " + what2);
                }
        }
    }
}
