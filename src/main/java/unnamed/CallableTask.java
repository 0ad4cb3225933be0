/*
 * Marker interface: a raw Callable that adds no members.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
}
