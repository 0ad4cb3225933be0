/*
 * Static helper that closes discarded message streams, logging a failure instead of throwing it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Helpers for the remote call streams. */
public final class StreamUtil {
    /**
     * Logger named after this class; close failures are logged here at WARNING level.
     */
    public static final Logger log = Logger.getLogger(StreamUtil.class.getName());

    private StreamUtil() {
    }

    /** Closes message; a failure is only logged, since the message is being thrown away. */
    public static void closeQuietly(InputStream message) {
        try {
            message.close();
        } catch (IOException e) {
            log.log(Level.WARNING, "exception caught in closeQuietly", e);
        }
    }
}
