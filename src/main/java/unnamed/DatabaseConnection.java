/*
 * Declares a closeable source of SupportConnection objects with a write-ahead-logging switch.
 */
package unnamed;

import java.io.Closeable;

public interface DatabaseConnection extends Closeable {
    SupportConnection getConnection();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
