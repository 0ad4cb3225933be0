/*
 * Contract for destinations that take bytes out of a Buffer2, with flush, close and a timeout
 * accessor; write is the only way data enters.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Receives bytes: write moves byteCount bytes from the front of source into this sink. */
public interface ByteSink extends Closeable, Flushable {
    void write(Buffer2 source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;

    IoTimeout timeout();
}
