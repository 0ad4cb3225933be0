/*
 * Reduces reflected generic types to what a caller needs: the raw class of any type, one type
 * argument with a wildcard read as its bound, and a search of an annotation array by type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** Reads the reflected types of API methods. */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * The class a type stands for: List for List&lt;String&gt;, String[] for a generic array of
     * String, Object for a type variable and the upper bound for a wildcard.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // getRawType is declared as Type, but it is always a Class.
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // An empty array of the component's raw class gives the array class: List<String>[]
            // gives List[].
            return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // A type variable's bounds are not looked at; it always gives Object.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound counts. A wildcard without an upper bound, such as ?, has
            // Object there.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + type.getClass().getName());
    }

    /**
     * The type argument at index, with a wildcard read as its upper bound: Foo for both Call&lt;Foo&gt;
     * and Call&lt;? extends Foo&gt;.
     */
    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // For Map<K, V> the valid indexes are 0 and 1; index 2 throws, naming the range [0,2).
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            // A wildcard with a lower bound, such as ? super Foo, gives its upper bound, Object.
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    /** True when one of the annotations is of the given annotation type. */
    public static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        // Stops at the first match; an empty array gives false.
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
