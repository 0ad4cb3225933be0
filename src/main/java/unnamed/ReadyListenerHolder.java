/*
 * Wraps one Listener so it can be passed along as a value and called later through onReady.
 */
package unnamed;

/** Hands a "ready" notice to its listener (DispatchRunnable3 kind 19 posts it). */
public final class ReadyListenerHolder {
    public interface Listener {
        void onReady();
    }

    public final Listener listener;

    public ReadyListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
