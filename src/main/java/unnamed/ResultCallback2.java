/*
 * Callback that delivers its result by calling dispatch with a Subscriber2.
 */
package unnamed;

public interface ResultCallback2 {
    public void dispatch(Subscriber2 subscriber);
}
