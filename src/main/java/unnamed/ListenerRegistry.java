/*
 * Stores listener callbacks together with the executor each one should run on. Registration is
 * synchronized on the registry.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements EventSubscriber, EventPublisher {
    public final HashMap listeners = new HashMap();
    public ArrayDeque pending = new ArrayDeque();
    public final DefaultDispatcher dispatcher;

    public ListenerRegistry() {
        this.dispatcher = DefaultDispatcher.INSTANCE;
    }

    /**
     * executor.getClass() throws on a null executor before anything is stored. Every listener goes
     * into one ConcurrentHashMap kept under the CheckUtils.class key, which is created on first
     * use. Adding the same listener again replaces its executor.
     */
    public final synchronized void addListener(Executor executor, ListenerCallback listener) {
        executor.getClass();
        if (!this.listeners.containsKey(CheckUtils.class)) {
            this.listeners.put(CheckUtils.class, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.listeners.get(CheckUtils.class)).put(listener, executor);
    }
}
