package unnamed;

/** Phases of a long-lived server stream (LoadTask). */
public enum LoadPhase {
    /** Not started, or closed cleanly; may start again at once. */
    Initial,
    /** Start asked, waiting for the connection. */
    Starting,
    /** Connected. */
    Open,
    /** Connected and the server answered. */
    Healthy,
    /** Closed by an error; must back off before starting again. */
    Error,
    /** Waiting out the backoff delay before restarting. */
    Backoff
}
