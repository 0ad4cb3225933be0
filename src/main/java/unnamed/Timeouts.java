package unnamed;

/** Names of the delayed tasks of the database client's work queue. */
public enum Timeouts {
    /** Marks an open stream healthy once it stayed open long enough. */
    HEALTH_CHECK_TIMEOUT,
    /** Next run of the index backfill. */
    INDEX_BACKFILL,
    /** Next garbage collection of the local cache. */
    GARBAGE_COLLECTION
}
