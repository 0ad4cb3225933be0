/*
 * Lets readers plug in different destinations and return conventions for one copy step.
 */
package unnamed;

/**
 * One step of reading from a byte sequence into a destination: copies up to length bytes from
 * bytes into dest and returns a step-specific value.
 */
public interface ResultInterceptor {
    int writeTo(ByteSequence2 bytes, int length, Object dest, int value);
}
