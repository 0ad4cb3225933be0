/*
 * Keeps one CodecAdapter, built with argument 21, in a static field for shared use.
 */
package unnamed;

public final class SharedHolder {
    public static final CodecAdapter shared = new CodecAdapter(21);
}
