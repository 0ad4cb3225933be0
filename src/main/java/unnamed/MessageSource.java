package unnamed;

import java.io.InputStream;

/** Hands out the messages that have arrived on a stream, one at a time. */
public interface MessageSource {
    /** The next message, or null when none is waiting. */
    InputStream next();
}
