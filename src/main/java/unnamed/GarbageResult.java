/*
 * Carries the outcome of one collection in three final fields.
 */
package unnamed;

/** What one garbage collection of the local cache did. */
public final class GarbageResult {
    /**
     * One shared result for a skipped run: didRun is false and both counts are zero.
     */
    public static final GarbageResult DID_NOT_RUN = new GarbageResult(false, 0, 0);

    public final boolean didRun;
    public final int sequenceNumbersCollected;
    public final int documentsRemoved;

    public GarbageResult(boolean didRun, int sequenceNumbersCollected, int documentsRemoved) {
        this.didRun = didRun;
        this.sequenceNumbersCollected = sequenceNumbersCollected;
        this.documentsRemoved = documentsRemoved;
    }
}
