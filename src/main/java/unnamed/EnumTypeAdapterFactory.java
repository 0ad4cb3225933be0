/*
 * Builds an EnumTypeAdapter for any enum type, mapping a constant's own class body to its
 * declaring enum; every other type, and Enum itself, gets null.
 */
package unnamed;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Extras gson, TypeToken type) {

        Class rawType = type.rawType;
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass(); // handle anonymous subclasses
        }
        return new EnumTypeAdapter(rawType);
    }
}
