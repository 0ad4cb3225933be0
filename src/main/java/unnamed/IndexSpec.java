/*
 * Pairs a field with how an index orders it; toString names the kind.
 */
package unnamed;

/** One segment of a field index: a field and its kind (1 ascending, 2 descending, 3 array contains). */
public final class IndexSpec {
    public final FieldRef fieldPath;
    public final int kind;

    public IndexSpec(FieldRef fieldPath, int kind) {
        this.fieldPath = fieldPath;
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Any kind other than 1 or 2 prints as CONTAINS, for example 3, but also 0.
        return "Segment{fieldPath=" + fieldPath + ", kind=" + (kind == 1 ? "ASCENDING" : kind == 2 ? "DESCENDING" : "CONTAINS") + "}";
    }
}
