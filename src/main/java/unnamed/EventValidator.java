/*
 * Only ties itself to the owning SessionHolder through UploadComponent; it keeps no state of its
 * own.
 */
package unnamed;

/** The upload session's part that checks measurement events before they are queued. */
public final class EventValidator extends UploadComponent {
    public EventValidator(SessionHolder owner) {
        super(owner);
    }
}
