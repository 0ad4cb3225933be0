/*
 * Holds the persistence the backfill would run in; backfill never touches it and always reports
 * zero documents written.
 */
package unnamed;

/**
 * Fills the local query indexes with documents written before the indexes existed. The run
 * (ResultCallback5 kind 14) happens in a transaction of persistence.
 */
public final class QueryResult {
    public final MigrationDatabase persistence;

    public QueryResult(MigrationDatabase persistence) {
        this.persistence = persistence;
    }

    /**
     * Indexes the documents not yet indexed and returns how many it wrote. This client defines no
     * field indexes, so there is nothing to write.
     */
    public final Integer backfill() {
        return 0;
    }
}
