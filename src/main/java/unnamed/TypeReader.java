/*
 * Reads an Object from a Call and reports an associated reflection Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeReader {
    Object read(Call input);

    Type getType();
}
