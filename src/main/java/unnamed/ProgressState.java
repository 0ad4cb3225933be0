package unnamed;

/** How far a failed remote call attempt got, which decides how it may be retried. */
public enum ProgressState {
    /** The server saw the request and answered. */
    PROCESSED,
    /** The server refused the stream before processing it; safe to retry once transparently. */
    REFUSED,
    /** The request never left this side; always safe to retry transparently. */
    MISCARRIED,
    /** Dropped by the load balancer on purpose; never retried. */
    DROPPED
}
