/*
 * A single-method callback, so a lambda or method reference can serve as the thing to refresh.
 */
package unnamed;

/** Something that reloads what it shows when told (DispatchingReceiver kind 2). */
public interface Refresher {
    void refresh();
}
