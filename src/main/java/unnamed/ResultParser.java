/*
 * Keeps a loader generic: getDataClass names the type, and wrapBytes produces it.
 */
package unnamed;

/**
 * Turns loaded bytes into the data class a loader hands on (for instance a ByteBuffer).
 */
public interface ResultParser {
    /** The class of what wrapBytes returns. */
    Class getDataClass();

    Object wrapBytes(byte[] bytes);
}
