/*
 * Builds an empty EnumSet or EnumMap when asked for an instance of a generic declared type. get()
 * reads the first type argument of the parameterized type and uses it as the enum class. It throws
 * IllegalStateException when the type has no type arguments (a raw type, say) or when the argument
 * is not a plain class, such as a wildcard or type variable.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Makes an empty EnumSet (kind 0) or EnumMap (kind 1) for a declared type such as
 * EnumSet&lt;Day&gt;; the enum class comes from the type's first type argument.
 */
public final class EnumTypeConstructor implements Supplier2 {
    public final int kind;
    public final Type type;

    public EnumTypeConstructor(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public Object get() {
        // Only shapes the error message. Any kind other than 0 is treated as EnumMap, both here
        // and when the result is built.
        String what = kind == 0 ? "EnumSet" : "EnumMap";
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("Invalid " + what + " type: " + type);
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new IllegalStateException("Invalid " + what + " type: " + type);
        }
        Class enumClass = (Class) elementType;
        return kind == 0 ? EnumSet.noneOf(enumClass) : new EnumMap(enumClass);
    }
}
