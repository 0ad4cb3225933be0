/*
 * Forwards listener calls to the element in listeners[0], which this class never writes.
 * dispatch() checks that slot first: if it is still null, it reports the owner call's close status
 * with a DiagnosticLog(15) to the callback instead of forwarding. delegate() applies the same
 * precondition through checkState.
 */
package unnamed;

public final class OpenGuardListener extends DelegatingListener {
    public final CallState owner;
    /**
     * This is read on every call, so a later write to slot 0 by whoever holds this array takes
     * effect without rebuilding the listener.
     */
    public final is[] listeners;
    public final ReviewTask callback;

    public OpenGuardListener(CallState callState, is[] listenerArr, ReviewTask reviewTask) {
        this.owner = callState;
        this.listeners = listenerArr;
        this.callback = reviewTask;
    }

    @Override
    public final void dispatch() {
        if (this.listeners[0] == null) {
            this.callback.report((ErrorReporter) this.owner.call.closeStatus, new DiagnosticLog(15));
            return;
        }
        super.dispatch();
    }

    @Override
    public final is delegate() {
        is[] listenerArr = this.listeners;
        Logger4.checkState(listenerArr[0] != null, "ClientCall used before onOpen() callback");
        return listenerArr[0];
    }
}
