/*
 * Callback through which a released resource's value is handed back to its cache under its key.
 */
package unnamed;

/**
 * Told when a resource leaves the active set: it keeps the value in its cache under key.
 */
public interface CacheHolder {
    void store(CacheKey2 key, CacheValue value);
}
