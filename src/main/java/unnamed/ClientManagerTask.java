/*
 * Runnable for ClientManager's state changes, picked by kind when it is built. It can activate,
 * reconnect, close the channel, enter SHUTDOWN or start background work once. Each case reads the
 * owner's shared fields, such as closed, channelHelper and startRequested, when it runs, not when
 * it is created.
 */
package unnamed;

public final class ClientManagerTask implements Runnable {
    public final int kind;
    public final ClientManager owner;

    public ClientManagerTask(ClientManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.setActive(true);
                return;
            case 1:
                final ClientManager clientManager = this.owner;
                // Skipped once the manager is closed or has no channel helper. Otherwise it
                // deactivates before reconnecting.
                if (!clientManager.closed.get() && clientManager.channelHelper != null) {
                    clientManager.setActive(false);
                    ClientManager.reconnect(clientManager);
                    return;
                }
                return;
            case 2:
                final ClientManager clientManager2 = this.owner;
                clientManager2.cleanup();
                if (clientManager2.pendingTimeout != null) {
                    clientManager2.pendingTimeout.getClass();
                }
                ChannelHelper channelHelper = clientManager2.channelHelper;
                if (channelHelper != null) {
                    ((ChannelWrapper) channelHelper.currentPicker.delegate).close();
                    return;
                }
                return;
            case 3:
                final ClientManager clientManager3 = this.owner;
                clientManager3.logger.log(2, "Entering SHUTDOWN state");
                // Logs at level 2 before switching the state holder to SHUTDOWN.
                clientManager3.stateHolder.setState(BindTarget.SHUTDOWN);
                return;
            case 4:
                ClientManager clientManager4 = this.owner;
                // The flag makes the background start happen only on the first kind-4 run. Later
                // runs do nothing.
                if (!clientManager4.startRequested) {
                    clientManager4.startRequested = true;
                    ClientManager.startBackground(clientManager4);
                    return;
                }
                return;
            default:
                // Any kind other than 0 to 4 reconnects whenever a channel helper exists, without
                // the closed check that kind 1 makes.
                ClientManager clientManager5 = this.owner;
                if (clientManager5.channelHelper != null) {
                    ClientManager.reconnect(clientManager5);
                    return;
                }
                return;
        }
    }
}
