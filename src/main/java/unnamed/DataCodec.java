package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named content decoding (such as "gzip"): unwraps a stream of encoded bytes.
 */
public interface DataCodec {
    /** The encoding's name as it appears in headers. */
    String getEncodingName();

    /** Wraps the source so that reading gives the decoded bytes. */
    InputStream openInput(Source source) throws IOException;
}
