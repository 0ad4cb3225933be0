/*
 * Immutable holder of an index, an enabled flag, and start and end ItemSpec values.
 */
package unnamed;

public final class RenderState {

    public final int index;

    public final boolean enabled;

    public final ItemSpec start;

    public final ItemSpec end;

    public RenderState(int index, boolean enabled, ItemSpec start, ItemSpec end) {
        this.index = index;
        this.enabled = enabled;
        this.start = start;
        this.end = end;
    }

}
