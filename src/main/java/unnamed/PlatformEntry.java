package unnamed;

/**
 * A platform an implementation can be chosen for.
 */
public interface PlatformEntry {
}
