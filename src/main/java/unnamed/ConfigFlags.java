/*
 * A process-wide flag set by ensureLoaded. It is volatile, so a thread that reads it after another
 * thread's call sees true.
 */
package unnamed;

/**
 * Loads the measurement settings before they are read. There is no server configuration here,
 * so the settings keep their built-in values and loading only marks them ready.
 */
public final class ConfigFlags {
    public static volatile boolean loaded;

    private ConfigFlags() {
    }

    public static void ensureLoaded() {
        loaded = true;
    }
}
