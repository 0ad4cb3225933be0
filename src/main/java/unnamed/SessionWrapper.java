/*
 * Only carries a reference to its SessionHolder; it has no behavior of its own.
 */
package unnamed;

/**
 * The upload session's network watch: session is the SessionHolder whose uploads are planned
 * again when the connection changes (DispatchRunnable id 21, made with the new state).
 */
public final class SessionWrapper {
    public final SessionHolder session;

    public SessionWrapper(SessionHolder session) {
        this.session = session;
    }
}
