/*
 * Holds cache metadata for one target. The target, id and sequence number are fixed when the
 * object is built. The snapshot versions stay at NONE and the token stays at the empty string
 * until something assigns them.
 */
package unnamed;

/**
 * What the local cache knows of one listened target: its id, the sequence number of its last
 * use, the version of its last snapshot, the last version at which it had no documents in limbo,
 * and the server's resume token (empty when the server sent none).
 */
public class TargetState {
    public final Target target;
    public final int targetId;
    public final long sequenceNumber;
    public DocumentType snapshotVersion = DocumentType.NONE;
    public DocumentType lastLimboFreeSnapshotVersion = DocumentType.NONE;
    public String resumeToken = "";

    public TargetState(Target target, int targetId, long sequenceNumber) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
    }
}
