/*
 * Enumerates four change kinds: removal, addition, modification and metadata.
 */
package unnamed;

public enum ChangeType {
    REMOVED,
    ADDED,
    MODIFIED,
    METADATA,
}
