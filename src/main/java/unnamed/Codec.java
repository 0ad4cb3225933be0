/*
 * Contract for handling message objects: put, contains and remove on objects, key creation,
 * comparison and hashing for generated messages, decoding from a byte range, reading from an
 * archive source, writing through a field writer, and sizing.
 */
package unnamed;

import java.io.IOException;

public interface Codec {
    void put(Object obj, Object obj2);

    boolean contains(Object obj);

    void remove(Object obj);

    boolean sameKey(GeneratedMessage o1, GeneratedMessage o2);

    GeneratedMessage createKey();

    int hashOf(GeneratedMessage v);

    void decode(Object v, byte[] bytes, int offset, int length, DecodeOptions options) throws BaseException;

    void readFrom(Object o, ArchiveSource source) throws IOException;

    void writeTo(Object o, FieldWriter writer, WriteContext context) throws IOException;

    int sizeOf(GeneratedMessage o);
}
