package unnamed;

import java.lang.reflect.Type;

/**
 * Reads a value from input; getType reports the type produced.
 */
public interface TypeReader {
    Object read(uw1 input);

    Type getType();
}
