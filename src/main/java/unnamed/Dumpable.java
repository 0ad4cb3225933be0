/*
 * Contract for a component that can be started, stopped, queried for whether it is active, and
 * dumped to a PrintWriter.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface Dumpable {
    void start();

    boolean isActive();

    void stop();

    void dump(String namespace, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strings);
}
