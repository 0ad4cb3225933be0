/*
 * Compares typed field values first by a type rank, then by content within the type, with NULL
 * lowest and the MAX marker highest. Arrays compare element by element and then by length. equals
 * is defined through compareTo, so Long 1 and Double 1.0 are equal, and hashCode is kept
 * consistent with that.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * One field value of a document: null, a boolean, a number (Long or Double), a string, or an array
 * of values. Values of different types sort by type in that order; values of one type by content.
 */
public final class Options2 implements Comparable<Options2> {
    /** The null value, the lowest of all values. */
    public static final Options2 NULL = new Options2(null);

    /** Above every value: stands for "no upper limit" in index bounds. */
    public static final Options2 MAX = new Options2(new Object());

    /** Null, Boolean, Long, Double, String or a List of Options2. */
    public final Object value;

    public Options2(Object value) {
        this.value = value;
    }

    /** 0 null, 1 boolean, 2 number, 3 string, 4 array, 5 MAX. */
    public int typeOrder() {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        if (value instanceof List) return 4;
        // Any other object, such as the bare Object inside MAX, ranks above every other type.
        return 5;
    }

    /** This value as an array; a value that is no array reads as an empty one. */
    public Options2 getArrayValue() {
        // Returns this when the value is already a list, and otherwise a new empty array value, so
        // callers can iterate without a type check.
        return value instanceof List ? this : new Options2(Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    public List<Options2> getValuesList() {
        return value instanceof List ? (List<Options2>) value : Collections.<Options2>emptyList();
    }

    /** The lowest value of this value's type: false, -infinity, "" or the empty array. */
    public Options2 lowestOfType() {
        switch (typeOrder()) {
            case 1: return new Options2(Boolean.FALSE);
            // Numbers use negative infinity, which compares below every Long or Double through
            // doubleValue.
            case 2: return new Options2(Double.NEGATIVE_INFINITY);
            case 3: return new Options2("");
            case 4: return new Options2(Collections.emptyList());
            default: return NULL;
        }
    }

    @Override
    public int compareTo(Options2 other) {
        int c = Integer.compare(typeOrder(), other.typeOrder());
        if (c != 0) return c;
        switch (typeOrder()) {
            case 1: return ((Boolean) value).compareTo((Boolean) other.value);
            // Long and Double values compare as doubles, so 1L equals 1.0. Double.compare puts NaN
            // above every other number and -0.0 below 0.0.
            case 2: return Double.compare(((Number) value).doubleValue(), ((Number) other.value).doubleValue());
            case 3: return ((String) value).compareTo((String) other.value);
            case 4: {
                List<Options2> a = getValuesList();
                List<Options2> b = other.getValuesList();
                // For example, [1, 2] against [1, 3] is decided at index 1, while [1] against [1,
                // 0] ties on the shared prefix and the shorter list sorts first.
                for (int i = 0; i < a.size() && i < b.size(); i++) {
                    int e = a.get(i).compareTo(b.get(i));
                    if (e != 0) return e;
                }
                return Integer.compare(a.size(), b.size());
            }
            // Null against null, and MAX against MAX, compare as equal.
            default: return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Options2 && compareTo((Options2) o) == 0;
    }

    @Override
    public int hashCode() {
        // Numbers hash by their double value to match equals; every other value hashes by its
        // string form, which is "null" for NULL.
        return typeOrder() == 2 ? Double.hashCode(((Number) value).doubleValue()) : String.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
