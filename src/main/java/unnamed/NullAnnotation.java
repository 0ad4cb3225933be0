/*
 * Singleton Annotation2 value with no members: equals accepts any Annotation2, hashCode is always
 * 0, and toString gives "@", the interface name and "()".
 */
package unnamed;

public final class NullAnnotation implements Annotation2 {
    public static final NullAnnotation INSTANCE = new NullAnnotation();

    @Override
    public Class annotationType() {
        return Annotation2.class;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Annotation2;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "@" + Annotation2.class.getName() + "()";
    }
}
