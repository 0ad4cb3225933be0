/*
 * Groups handles for a body, a response, a connection, two more resources and a callback; close
 * reads only the body holder's value, casts it to TaskExecutor2 and closes it.
 */
package unnamed;

import java.io.Closeable;

public final class CloseableHolder implements Closeable {
    public ResourceHandle bodyHolder;

    public ResourceHandle responseHolder;

    public ConnectionHandle connection;

    public ResourceHandle firstHolder;

    public ResourceHandle secondHolder;

    public ContextValueProvider callback;

    @Override
    public final void close() {
        TaskExecutor2 body = (TaskExecutor2) bodyHolder.get();
        body.close();
    }

}
