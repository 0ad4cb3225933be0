/*
 * Holds one shared java.util.logging Logger, named "okio.Okio", for the byte-stream code.
 */
package unnamed;

import java.util.logging.Logger;

/** The log of the byte-stream code. */
public final class Loggers {
    public static final Logger logger = Logger.getLogger("okio.Okio");

    private Loggers() {
    }
}
