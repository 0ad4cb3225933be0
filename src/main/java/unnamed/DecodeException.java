/*
 * Checked exception that carries only a message saying why decoding failed.
 */
package unnamed;

/**
 * Thrown by MiscUtils.decode when a Payload can't be decoded.
 */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
