/*
 * Declares a no-argument refresh() action and a boolean isReady() query.
 */
package unnamed;

public interface Refreshable {
    void refresh();
    boolean isReady();
}
