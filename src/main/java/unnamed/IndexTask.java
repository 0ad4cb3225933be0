/*
 * Runnable that starts one of two parts of a QueryCoordinator, chosen by kind, through the
 * Startable interface.
 */
package unnamed;

/**
 * Starts a per-user part of the local store after a user switch: kind 0 the index manager
 * (secondaryAnchors), kind 1 the write queue (tertiaryAnchors).
 */
public final class IndexTask implements Runnable {
    public final QueryCoordinator store;
    public final int kind;

    public IndexTask(QueryCoordinator store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 selects tertiaryAnchors, not only 1.
        Object part = kind == 0 ? store.secondaryAnchors : store.tertiaryAnchors;
        // A part that is null or not Startable is skipped without error.
        if (part instanceof Startable) {
            ((Startable) part).start();
        }
    }
}
