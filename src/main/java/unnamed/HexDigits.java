/*
 * Turns one character into its hexadecimal value. decodeHexDigit signals a non-digit with -1, and
 * hexValue turns that case into an exception.
 */
package unnamed;

/**
 * Values of hexadecimal digits: 0-9, a-f and A-F stand for 0 to 15.
 */
public final class HexDigits {
    private HexDigits() {
    }

    /** The value of a hex digit, or -1 when c is none. Example: 'b' gives 11. */
    public static int decodeHexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            // Example: 'f' gives 'f' - 'a' + 10 = 15.
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        // Anything else gives -1, for example 'g', ' ' or a non-ASCII digit.
        return -1;
    }

    /** Like decodeHexDigit, but a character that is no hex digit is an IllegalArgumentException. */
    public static int hexValue(char c) {
        int value = decodeHexDigit(c);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }
}
