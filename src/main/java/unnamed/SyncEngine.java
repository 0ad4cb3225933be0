/*
 * Holds the sync state: the user, the callbacks waiting on each batch, the local store, the remote
 * store and the change listeners. emitChanges fans each set of changes out to every listener
 * synchronously, in the order they were added.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the local store and the server streams in step for the current user: pending writes'
 * waiters, the view listeners told about changed documents, and the remote store.
 */
public final class SyncEngine {
    /** The connections to the server. */
    public static final class RemoteStore {
        /**
         * The streams that can be restarted; restartStreams visits them in list order.
         */
        public final ArrayList<LoadTask> streams = new ArrayList<>();
        public boolean networkEnabled = true;

        /** Closes the open streams so they reconnect, with the new credentials, when next used. */
        public final void restartStreams() {
            for (LoadTask stream : streams) {
                // Only streams that report shouldLoad are restarted; the others are left as they
                // are.
                if (stream.shouldLoad()) {
                    // Each stream is restarted from the Initial phase with an OK status rather
                    // than an error.
                    stream.load(LoadPhase.Initial, PendingTask.OK);
                }
            }
        }
    }

    /** Hears documents that changed locally. */
    public interface ChangeListener {
        void onChanges(Object documents, Object remoteEvent);
    }

    public Object currentUser;
    /** Batch id -> list of TaskSource waiting for that batch's writes. */
    public final HashMap<Object, Object> pendingWriteCallbacks = new HashMap<>();
    public final QueryCoordinator localStore;
    public final RemoteStore remoteStore = new RemoteStore();
    public final ArrayList<ChangeListener> listeners = new ArrayList<>();

    public SyncEngine(QueryCoordinator localStore, Object currentUser) {
        this.localStore = localStore;
        this.currentUser = currentUser;
    }

    /** Tells the listeners which documents changed (remoteEvent: the server event, or null). */
    public final void emitChanges(Object documents, Object remoteEvent) {
        Log.d("SyncEngine", "Emitting local changes");
        // Listeners are called on the caller's thread; if one throws, the listeners after it are
        // not told.
        for (ChangeListener listener : listeners) {
            listener.onChanges(documents, remoteEvent);
        }
    }
}
