/*
 * Adds one ready flag to UploadComponent; it starts false, and onReady sets it with no way to
 * clear it.
 */
package unnamed;

/**
 * The upload session's event store. ready is set by onReady once the whole session is set up;
 * nothing may be read from the store before that.
 */
public final class EventDatabase extends UploadComponent {
    public boolean ready;

    public EventDatabase(SessionHolder owner) {
        super(owner);
    }

    public void onReady() {
        ready = true;
    }
}
