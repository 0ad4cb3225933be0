/*
 * Pairs a reflected type with its raw class. Two tokens are equal, and hash alike, exactly when
 * their types are equal; the raw class plays no part.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * A type to read or write JSON as: the full (possibly generic) type and its raw class.
 */
public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        this.type = type;
        this.rawType = (Class<? super T>) ParcelWriter.rawTypeOf(type);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && type.equals(((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return type.hashCode();
    }

    @Override
    public final String toString() {
        // getTypeName gives the full generic form, such as java.util.List<java.lang.String>.
        return type.getTypeName();
    }
}
