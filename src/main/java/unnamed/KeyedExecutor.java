/*
 * Pairs an Executor with a Key and bases identity on the key alone: two instances are equal only
 * when they hold the very same Key object, whatever their executors.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class KeyedExecutor {
    public final Key key;
    public final Executor executor;

    public KeyedExecutor(Key keyValue, Executor executor2) {
        this.key = keyValue;
        this.executor = executor2;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof KeyedExecutor)) {
            return false;
        }
        return this.key == ((KeyedExecutor) other).key;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, since equal instances share one key object and so one hash.
        return this.key.hashCode();
    }
}
