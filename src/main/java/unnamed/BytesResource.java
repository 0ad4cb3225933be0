/*
 * Poolable wrapper around an encoded byte array. get returns the array itself and getItemClass
 * reports byte[].class.
 */
package unnamed;

/**
 * A resource that holds an image already encoded to bytes. Its size is the byte count, and there
 * is nothing to give back to a pool when it is recycled.
 */
public final class BytesResource implements Poolable {
    public final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Class getItemClass() {
        return byte[].class;
    }

    @Override
    public Object get() {
        return bytes;
    }

    /**
     * Empty because a plain byte array holds no pooled memory; the array is left to the garbage
     * collector.
     */
    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
        // The array's byte count is the resource's size.
        return bytes.length;
    }
}
