/*
 * The constructor and initialize each add to a counter, so SessionHolder can compare
 * totalComponents with initializedComponents. A subclass puts its own set-up in onInitialize.
 */
package unnamed;

/**
 * A part of the measurement upload session (SessionHolder). Making one counts it in the
 * session's totalComponents; initialize() sets it up once and counts it in
 * initializedComponents, so the session can tell whether every part it made was set up.
 */
public abstract class UploadComponent {
    public final SessionHolder owner;
    public boolean initialized;

    public UploadComponent(SessionHolder owner) {
        this.owner = owner;
        owner.totalComponents++;
    }

    /** Throws IllegalStateException when called a second time. */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // onInitialize runs before the counter and the flag change, so if it throws, the part
        // stays uninitialised and may be initialised again.
        onInitialize();
        owner.initializedComponents++;
        initialized = true;
    }

    /** The part's own set-up; nothing by default. */
    protected void onInitialize() {
    }
}
