/*
 * Holds the shared default settings and policy, both set once when the class initializes.
 */
package unnamed;

public abstract class AppDefaults {
    public static final DefaultSettings defaultConfig = DefaultSettings.DEFAULT;
    public static final DefaultPolicy defaultPolicy;

    static {
        int flags = BuildConstants.FLAGS;
        defaultPolicy = DefaultPolicy.DEFAULT;
    }
}
