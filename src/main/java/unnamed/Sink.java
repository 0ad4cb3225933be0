package unnamed;

/**
 * A stream of bytes to write to (CodecAdapter wraps one as gzip output); the writing side of Source.
 */
public abstract class Sink extends java.io.OutputStream {
}
