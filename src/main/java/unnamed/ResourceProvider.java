package unnamed;

/**
 * Adds no members to ResourceHandle.
 */
public interface ResourceProvider extends ResourceHandle {}
