package unnamed;

/**
 * A stream of bytes to read from (CodecAdapter opens one as gzip input); MiscUtils.apply turns one into an Outcome.
 */
public abstract class Source extends java.io.InputStream {
}
