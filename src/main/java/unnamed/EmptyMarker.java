/*
 * A marker with no fields: every EmptyMarker equals every other and nothing else. A fixed hash and
 * a fixed string therefore stay consistent with equals.
 */
package unnamed;

public final class EmptyMarker {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || EmptyMarker.class != obj.getClass()) {
            return false;
        }
        EmptyMarker emptyMarker = (EmptyMarker) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1931643112;
    }

    @Override
    public final String toString() {
        return "EmptyMarker";
    }
}
