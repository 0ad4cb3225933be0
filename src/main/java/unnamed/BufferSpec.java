/*
 * Pairs a DocumentKey owner with a capacity taken from widthOrHeight, and exposes two shared
 * IntSpec constants built from 2 and 3 when the class loads.
 */
package unnamed;

public final class BufferSpec {
    public static final IntSpec LARGE_SPEC;
    public static final IntSpec SMALL_SPEC;
    public final DocumentKey owner;
    public final int capacity;

    static {
        SMALL_SPEC = new IntSpec(2);
        LARGE_SPEC = new IntSpec(3);
    }

    public BufferSpec(DocumentKey root, int widthOrHeight) {
        this.owner = root;
        this.capacity = widthOrHeight;
    }
}
