/*
 * Holds the shared UTF-8 charset and a shared empty byte array. The static block looks up two more
 * charsets and wraps EMPTY but discards the results; Charset.forName throws if a charset is
 * unsupported.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class Utf8Bytes {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final byte[] EMPTY = new byte[0];

    static {
        Charset.forName("US-ASCII");
        Charset.forName("ISO-8859-1");
        ByteBuffer.wrap(EMPTY);
    }

    public static int hashLong(long l) {
        // Folds the high 32 bits into the low 32 bits with XOR, the same formula as Long.hashCode;
        // for example, 1L << 32 hashes to 1.
        return (int) (l ^ (l >>> 32));
    }
}
