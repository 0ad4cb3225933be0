/*
 * Adds only a batch kind number to UploadComponent, which keeps the owning SessionHolder.
 */
package unnamed;

/**
 * The upload session's part that bundles queued events into upload batches. kind names the
 * batch format (1: the measurement bundle).
 */
public final class EventAssembler extends UploadComponent {
    public final int kind;

    public EventAssembler(SessionHolder owner, int kind) {
        super(owner);
        this.kind = kind;
    }
}
