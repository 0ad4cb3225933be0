/*
 * Holds one shared PlatformInstance, created when the class loads.
 */
package unnamed;

public abstract class SharedHolder2 {
    public static final PlatformInstance INSTANCE = new PlatformInstance();
}
