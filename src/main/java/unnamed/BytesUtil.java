/*
 * Stateless static helpers. Byte arrays and ByteSequence get the same unsigned lexicographic order
 * and the same hex format, so either form sorts and prints alike. repeatSequence builds
 * delimiter-joined repeated text, such as placeholder lists for SQL.
 */
package unnamed;

/** Small helpers for bytes, ints and repeated SQL text. */
public final class BytesUtil {
    private BytesUtil() {
    }

    /** Compares unsigned, byte by byte; a prefix sorts first. */
    public static int compare(byte[] a, byte[] b) {
        for (int i = 0; i < a.length && i < b.length; i++) {
            // & 0xff reads bytes as 0..255, so 0x80 sorts after 0x7f instead of before it as
            // signed -128. Example: {1, 0x80} against {1, 0x7f} returns 1.
            int c = Integer.compare(a[i] & 0xff, b[i] & 0xff);
            if (c != 0) {
                return c;
            }
        }
        // When every shared byte is equal, the shorter array sorts first, e.g. {1} before {1, 0};
        // equal lengths give 0.
        return Integer.compare(a.length, b.length);
    }

    /** The same order for byte sequences. */
    public static int compare(ByteSequence a, ByteSequence b) {
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int c = Integer.compare(a.byteAt(i) & 0xff, b.byteAt(i) & 0xff);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(a.size(), b.size());
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    /** Lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff passes an int in 0..255, so each byte prints as exactly two digits, e.g. -1
            // as ff and 10 as 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String toHex(ByteSequence bytes) {
        StringBuilder sb = new StringBuilder(bytes.size() * 2);
        for (int i = 0; i < bytes.size(); i++) {
            sb.append(String.format("%02x", bytes.byteAt(i) & 0xff));
        }
        return sb.toString();
    }

    /** sequence written count times with delimiter between, e.g. ("?", 3, ", ") gives "?, ?, ?". */
    public static StringBuilder repeatSequence(CharSequence sequence, int count, String delimiter) {
        StringBuilder sb = new StringBuilder();
        // A count of 0 returns an empty builder; a count of 1 gives the sequence with no
        // delimiter.
        if (count != 0) {
            sb.append(sequence);
            // The delimiter goes before each copy after the first, so none trails at the end.
            for (int i = 1; i < count; i++) {
                sb.append(delimiter);
                sb.append(sequence);
            }
        }
        return sb;
    }
}
