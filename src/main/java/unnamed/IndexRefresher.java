/*
 * Holds the pending write batches in order and marks itself started; getAllBatches hands out a
 * snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The current user's queue of local write batches not yet acknowledged by the server. */
public class IndexRefresher implements Startable {
    public final ArrayList<MutationEntry> batches = new ArrayList<>();
    public boolean started;

    @Override
    public void start() {
        started = true;
    }

    /** Every queued batch, oldest first. */
    public List<MutationEntry> getAllBatches() {
        // A new list each call. Callers can change it without touching batches, and later
        // additions do not show up in it.
        return new ArrayList<>(batches);
    }
}
