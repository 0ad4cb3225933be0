/*
 * Immutable result holder whose three final fields are set once in the constructor; it carries
 * data and has no behaviour.
 */
package unnamed;

/**
 * What the local store answers to a query: the matching documents, and the keys the server last
 * said belong to the query's target (remoteKeys; empty for a target never listened to). variant
 * tells which of the program's uses made it (17: a query result).
 */
public final class SchemaMigrator {
    public final ItemSpec documents;
    /**
     * variant is stored as given; nothing limits its values.
     */
    public final int variant;
    public final OrderedSet remoteKeys;

    public SchemaMigrator(ItemSpec documents, int variant, OrderedSet remoteKeys) {
        this.documents = documents;
        this.variant = variant;
        this.remoteKeys = remoteKeys;
    }
}
