/*
 * Runnable that performs one deferred step on a ConnectionController, chosen by kind. After a
 * backoff it clears the pending backoff task and starts connecting, and on a connect request it
 * connects only while the state is IDLE. Any other kind logs termination and detaches the
 * controller from its client manager. Both connect paths set CONNECTING before starting the
 * transport.
 */
package unnamed;

public final class ReconnectTask implements Runnable {

    public final ConnectionController target;

    // 작업 구분 (0: 백오프 후 연결, 1: IDLE 상태일 때 연결 요청, default: 종료 처리)
    public final int kind;

    public ReconnectTask(ConnectionController Target, int Kind) {
        kind = Kind;
        target = Target;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                // Clears the stored backoff task before connecting, since this task is that
                // backoff and has now fired.
                target.backoffTask = null;
                target.logger.log(2, "CONNECTING after backoff");
                ConnectionController.setState(target, ConnectionState.CONNECTING);
                ConnectionController.startTransport(target);
                break;

            case 1:
                // A request that arrives when the controller has left IDLE is dropped without
                // logging or a state change.
                if (target.stateInfo.state == ConnectionState.IDLE) {
                    target.logger.log(2, "CONNECTING as requested");
                    ConnectionController.setState(target, ConnectionState.CONNECTING);
                    ConnectionController.startTransport(target);
                }
                break;

            default:
                target.logger.log(2, "Terminated");
                // Removes the controller from the manager's connection list and its registry
                // entry, keyed by the record id as a Long, before asking the manager to check
                // termination, so the check sees the controller already gone.
                ClientManager manager = ((ClientHandle) target.holder.client).manager;
                manager.connections.remove(target);
                manager.registry.entries.remove(Long.valueOf(target.getRecord().id));
                ClientManager.checkTerminated(manager);
                break;
        }
    }
}
