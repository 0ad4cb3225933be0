package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A named content encoding (such as "gzip"): wraps an output so that what is written is encoded.
 */
public interface StreamEncoder {
    /** The encoding's name as it appears in headers. */
    String getEncodingName();

    /** Wraps the output so that written bytes reach it encoded. */
    OutputStream openOutput(Sink output) throws IOException;
}
