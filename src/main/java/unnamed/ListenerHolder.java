/*
 * Pairs a fixed executor with a replaceable callback that starts null.
 */
package unnamed;

public final class ListenerHolder {
    public final BackgroundExecutor executor;
    public ResultCallback callback;

    public ListenerHolder(BackgroundExecutor executor) {
        this.executor = executor;
    }
}
