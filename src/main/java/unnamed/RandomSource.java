/*
 * Abstract hook that lets each subclass decide which Random instance callers draw from.
 */
package unnamed;

import java.util.Random;

/** A source of random numbers backed by a java.util.Random (see RandomProvider). */
public abstract class RandomSource {
    public abstract Random getRandom();
}
