package unnamed;

/**
 * Adds no members to javax.inject.Provider.
 */
public interface ResourceProvider extends javax.inject.Provider {}
