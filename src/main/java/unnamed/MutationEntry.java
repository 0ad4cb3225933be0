/*
 * Groups an ordered list of mutations under one batch id; both fields are fixed when the batch is
 * built.
 */
package unnamed;

import java.util.List;

/** A batch of local writes made together, in order; batchId orders the batches. */
public final class MutationEntry {
    public final int batchId;
    public final List<Mutation> entries;

    public MutationEntry(int batchId, List<Mutation> entries) {
        this.batchId = batchId;
        this.entries = entries;
    }
}
