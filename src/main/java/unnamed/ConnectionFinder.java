/*
 * Finds a usable connection for one call, trying in turn the call's current connection, the shared
 * pool and a newly connected route. The route state persists across findConnection calls: the
 * selector, the cursor over its current selection and a remembered nextRoute. trackFailure counts
 * failures by kind and drops the remembered route. findConnection loops until it returns a healthy
 * connection, the call is canceled or every route is used up. Unhealthy connections are marked so
 * they take no new exchanges, and the loop tries again.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionFinder {
    public final ConnectionPool pool;
    public final Address address;
    public final Transmitter call;
    public Builder routeSelector;
    public Route nextRoute;
    /**
     * Cursor over the route list the selector last returned; its index advances as routes are
     * taken from it.
     */
    public IndexedListCursor currentSelection;
    /**
     * Failure counters, filled by trackFailure and reset to zero whenever findConnection looks
     * beyond the call's current connection.
     */
    public int refusedCount;
    public int protocolFailureCount;
    public int otherFailureCount;

    public ConnectionFinder(final ConnectionPool pool, final Address address, final Transmitter call) {
        // getClass serves as a null check: a null pool throws NullPointerException here.
        pool.getClass();
        this.pool = pool;
        this.address = address;
        this.call = call;
    }

    public final PooledConnection findConnection(final int connectTimeout, final int readTimeout, final int writeTimeout, final boolean retryOnFailure, final boolean extensiveHealthChecks) {
        // canceled is tested at the top of every pass; leaving the loop this way throws an
        // IOException with the message "Canceled".
        while (!this.call.canceled) {
            PooledConnection candidate = this.call.connection;
            boolean hasMoreRoutes = true;
            found: {
                if (candidate != null) {
                    Socket toClose;
                    synchronized (candidate) {
                        // The keep-or-release decision runs under the connection's own lock.
                        if (!candidate.noNewExchanges) {
                            final UrlInfo url = candidate.route.address.url;
                            url.getClass();
                            final UrlInfo targetUrl = this.address.url;
                            // The current connection is kept only while it still points at the same host and port
                            if (url.port == targetUrl.port && ObjectChecks.areEqual(url.host, targetUrl.host)) {
                                toClose = null;
                            } else {
                                // releaseConnection returns a socket, possibly null, which is
                                // closed only after the lock is released.
                                toClose = this.call.releaseConnection();
                            }
                        } else {
                            toClose = this.call.releaseConnection();
                        }
                    }
                    // A connection still on the call was kept, so the search jumps to the health
                    // check. Still holding one while a socket waits to be closed fails the check.
                    if (this.call.connection != null) {
                        if (toClose == null) {
                            break found;
                        }
                        Requirements.checkFailed("Check failed.");
                        return null;
                    }
                    if (toClose != null) {
                        NetUtil.closeQuietly(toClose);
                    }
                }
                this.refusedCount = 0;
                this.protocolFailureCount = 0;
                this.otherFailureCount = 0;
                // First pool attempt, made without a route list.
                if (this.pool.acquirePooled(this.address, this.call, null, false)) {
                    candidate = this.call.connection;
                    candidate.getClass();
                } else {
                    Route route = this.nextRoute;
                    ArrayList routes;
                    // A route remembered after a lost race is used once and then cleared.
                    if (route != null) {
                        this.nextRoute = null;
                        routes = null;
                    } else {
                        final IndexedListCursor selection = this.currentSelection;
                        // If the selection is absent or used up, the selector is asked for the
                        // next batch of routes; the selector itself is created on first need.
                        if (selection == null || !selection.hasNext()) {
                            Builder selector = this.routeSelector;
                            if (selector == null) {
                                final Transmitter call = this.call;
                                selector = new Builder(this.address, call.client.routeDatabase, call);
                                this.routeSelector = selector;
                            }
                            final IndexedListCursor nextSelection = selector.next();
                            this.currentSelection = nextSelection;
                            routes = nextSelection.items;
                            // Cancellation is checked again before the pool is retried with the
                            // new route list.
                            if (this.call.canceled) {
                                IoErrors.throwIo("Canceled");
                                return null;
                            }
                            if (this.pool.acquirePooled(this.address, this.call, routes, false)) {
                                candidate = this.call.connection;
                                candidate.getClass();
                                break found;
                            }
                            if (!nextSelection.hasNext()) {
                                Errors.noSuchElement();
                                return null;
                            }
                            // Takes the next unused route and advances the cursor past it.
                            route = (Route) nextSelection.items.get(nextSelection.index++);
                        } else {
                            final IndexedListCursor current = this.currentSelection;
                            current.getClass();
                            if (!current.hasNext()) {
                                Errors.noSuchElement();
                                return null;
                            }
                            route = (Route) current.items.get(current.index++);
                            routes = null;
                        }
                    }
                    candidate = new PooledConnection(this.pool, route);
                    // While connect runs, the new connection is published as connectionToCancel;
                    // the finally block clears it whether connect succeeds or throws.
                    this.call.connectionToCancel = candidate;
                    try {
                        candidate.connect(connectTimeout, readTimeout, writeTimeout, retryOnFailure, this.call);
                    } finally {
                        this.call.connectionToCancel = null;
                    }
                    // Reached only when connect returned normally; the route is recorded as
                    // connected in the client's route database.
                    this.call.client.routeDatabase.connected(route);
                    if (this.pool.acquirePooled(this.address, this.call, routes, true)) {
                        // Another connection to the same address won; drop the new one and remember its route
                        final PooledConnection pooled = this.call.connection;
                        pooled.getClass();
                        this.nextRoute = route;
                        final Socket socket = candidate.socket;
                        socket.getClass();
                        NetUtil.closeQuietly(socket);
                        candidate = pooled;
                    } else {
                        // Otherwise, under the connection's lock, the new connection joins the
                        // pool's queue, the pool's cleanup task is scheduled and the call acquires
                        // the connection.
                        synchronized (candidate) {
                            final ConnectionPool pool = this.pool;
                            pool.getClass();
                            final byte[] emptyBytes = NetUtil.EMPTY_BYTES;
                            ((ConcurrentLinkedQueue) pool.connections).add(candidate);
                            TaskQueue.schedule((TaskQueue) pool.cleanupQueue, (CleanupTask) pool.cleanupTask);
                            this.call.acquireConnection(candidate);
                        }
                    }
                }
            }
            // Reused, pooled and new connections all pass through isHealthy; extensiveHealthChecks
            // is forwarded unchanged.
            if (candidate.isHealthy(extensiveHealthChecks)) {
                return candidate;
            }
            candidate.markNoNewExchanges();
            if (this.nextRoute == null) {
                final IndexedListCursor selection = this.currentSelection;
                // The search gives up only when no route is remembered, the current selection is
                // used up and the selector, if one exists, has nothing further. Every other case
                // repeats the loop. Example: a used-up selection with selector.hasNext() false
                // throws "exhausted all routes".
                if (selection != null ? !selection.hasNext() : false) {
                    final Builder selector = this.routeSelector;
                    if (selector != null) {
                        hasMoreRoutes = selector.hasNext();
                    }
                    if (hasMoreRoutes) {
                        continue;
                    }
                    IoErrors.throwIo("exhausted all routes");
                    return null;
                }
            }
        }
        IoErrors.throwIo("Canceled");
        return null;
    }

    /**
     * Records a failed attempt: the remembered route is dropped and exactly one counter grows.
     * refusedCount grows for a StreamResetError with errorCode 8, protocolFailureCount for a
     * ConnectionShutdownError, and otherFailureCount for anything else. A null exception throws
     * through getClass.
     */
    public final void trackFailure(final IOException ex) {
        ex.getClass();
        this.nextRoute = null;
        if (ex instanceof StreamResetError && ((StreamResetError) ex).errorCode == 8) {
            ++this.refusedCount;
        } else if (ex instanceof ConnectionShutdownError) {
            ++this.protocolFailureCount;
        } else {
            ++this.otherFailureCount;
        }
    }
}
