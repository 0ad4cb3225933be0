/*
 * Holds the output state of one socket connection: buffer and closeTask exist from construction,
 * while sink and socket stay null until attach sets them.
 */
package unnamed;

import java.net.Socket;

/**
 * The write side of a socket connection: bytes gather in buffer and go out through sink. Closing
 * it (DispatchRunnable3 kind 3) sends what is left, then closes the sink and the socket, each
 * failure going to reporter.
 */
public final class SocketWriter {
    public final Buffer2 buffer = new Buffer2();
    public final ErrorReporter reporter;
    public ByteSink sink;
    public Socket socket;
    public final Runnable closeTask = new DispatchRunnable3(3, this);

    public SocketWriter(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    /** Connects the writer to the socket's output. */
    public final void attach(ByteSink sink, Socket socket) {
        // attach may run again; it replaces both references without closing the old ones.
        this.sink = sink;
        this.socket = socket;
    }
}
