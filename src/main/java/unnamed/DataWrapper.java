/*
 * Model loader for byte arrays: handles accepts only byte[], and buildLoadData pairs a key built
 * from the array with a fetcher over the converter's output.
 */
package unnamed;

import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads byte[] models: converter turns the bytes into the data class it names (a ByteBuffer, an
 * InputStream...). The bytes themselves are the cache key. kind is the loader's variant; every
 * caller uses 0, the byte-array loader.
 */
public final class DataWrapper implements DataFetcher {
    public final int kind;
    public final ResultParser converter;

    public DataWrapper(int kind, ResultParser converter) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public boolean handles(Object model) {
        // instanceof is false for null and for every other array type, such as Byte[] or int[].
        return model instanceof byte[];
    }

    /** The fetcher hands back the converted bytes as they are (ByteBufferLoader's pass-through kind). */
    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        byte[] bytes = (byte[]) model;
        return new LoadData(new ObjectKey(bytes), new ByteBufferLoader(1, converter.wrapBytes(bytes)));
    }
}
