/*
 * A ResultParser for streams: getDataClass names InputStream, and wrapBytes returns a
 * ByteArrayInputStream that reads the given array itself, not a copy of it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Turns loaded bytes into an InputStream over them, for the byte-array loader that gives
 * streams (AppUtils type 3). kind is kept as the caller gives it (2).
 */
public final class ArrayPool implements ResultParser {
    public final int kind;

    public ArrayPool(int kind) {
        this.kind = kind;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public Object wrapBytes(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }
}
