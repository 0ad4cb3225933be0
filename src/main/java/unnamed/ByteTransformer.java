/*
 * Pairs a serializer with its reverse for header values; implementations choose the encoding.
 */
package unnamed;

/**
 * Turns a header value into its bytes and back.
 */
public interface ByteTransformer {
    byte[] toBytes(Object value);

    Object fromBytes(byte[] bytes);
}
