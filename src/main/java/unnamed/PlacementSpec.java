/*
 * An immutable value holding an enabled flag, a width and height, and the ScriptEngine used for
 * placement.
 */
package unnamed;

public final class PlacementSpec {
    public final boolean enabled;
    public final int width;
    public final int height;
    public final ScriptEngine placement;

    public PlacementSpec(boolean enabled, int width, int height, ScriptEngine placement) {
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.placement = placement;
    }
}
