/*
 * Binds an IoTimeout to one socket, fixed at construction because the field is final.
 */
package unnamed;

import java.net.Socket;

/** The timeout of a socket's streams: it belongs to socket, which is closed when time runs out. */
public class SocketTimeout extends IoTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }
}
