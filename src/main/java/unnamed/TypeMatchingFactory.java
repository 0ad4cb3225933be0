/*
 * Type adapter factory that matches on raw type: matchKind 0 returns the stored adapter only for
 * exactly matchedType, and any other kind wraps it per subtype in a SelectiveTypeAdapter. A null
 * return means no match.
 */
package unnamed;

public final class TypeMatchingFactory implements TypeAdapterFactory
{
    public final int matchKind;
    public final Class matchedType;
    public final TypeAdapter adapter;
    
    public TypeMatchingFactory(final Class matchedType, final TypeAdapter adapter, final int matchKind) {
        this.matchKind = matchKind;
        this.matchedType = matchedType;
        this.adapter = adapter;
    }
    
    @Override
    public final TypeAdapter create(final Extras extras, final TypeToken typeToken) {
        switch (this.matchKind) {
            // Exact match only: a factory for Number gives nothing for Integer.
            case 0: {
                if (typeToken.rawType == this.matchedType) {
                    return this.adapter;
                }
                return null;
            }
            default: {
                final Class rawType = typeToken.rawType;
                // Here a factory for Number matches Integer too, and each call creates a new
                // wrapper for that raw type.
                if (this.matchedType.isAssignableFrom(rawType)) {
                    return new SelectiveTypeAdapter(this, rawType);
                }
                return null;
            }
        }
    }
    
    @Override
    public final String toString() {
        // The label follows the same split: typeHierarchy for hierarchy matching, type for an
        // exact match.
        switch (this.matchKind) {
            default: {
                final StringBuilder sb = new StringBuilder();
                sb.append("Factory[typeHierarchy=");
                sb.append(this.matchedType.getName());
                sb.append(",adapter=");
                sb.append(this.adapter);
                sb.append("]");
                return sb.toString();
            }
            case 0: {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("Factory[type=");
                sb2.append(this.matchedType.getName());
                sb2.append(",adapter=");
                sb2.append(this.adapter);
                sb2.append("]");
                return sb2.toString();
            }
        }
    }
}
