/*
 * Returns the Random held by a ThreadLocalHolder field, casting its get() result.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSource {

    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder(2);

    @Override
    public final Random getRandom() {
        return (Random) randomHolder.get();
    }
}
