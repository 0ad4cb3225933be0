/*
 * Tests one comparison against a document's field value. matches branches on the operator: array
 * operators test membership in value lists, equality uses Options2.equals, and ordering operators
 * use compareTo only within one type order.
 */
package unnamed;


/** A filter on one field of a document: field operator value, e.g. "age >= 18". */
public final class FieldFilter {
    public final FieldRef field;
    public final Operator operator;
    public final Options2 value;

    public FieldFilter(FieldRef field, Operator operator, Options2 value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    /** Whether a document whose field holds fieldValue (null: the field is missing) passes. */
    public boolean matches(Options2 fieldValue) {
        // A missing field fails every operator, NOT_EQUAL and NOT_IN included.
        if (fieldValue == null) {
            return false;
        }
        switch (operator) {
            case ARRAY_CONTAINS:
                return fieldValue.getValuesList().contains(value);
            case ARRAY_CONTAINS_ANY:
                // Passes when any element of the filter's list appears in the field's array; for
                // example, field [1, 2] against [3, 2] passes on 2.
                for (Options2 element : value.getValuesList()) {
                    if (fieldValue.getValuesList().contains(element)) {
                        return true;
                    }
                }
                return false;
            case IN:
                // IN and NOT_IN look for the field value itself in the filter's list, the reverse
                // of ARRAY_CONTAINS.
                return value.getValuesList().contains(fieldValue);
            case NOT_IN:
                return !value.getValuesList().contains(fieldValue);
            case EQUAL:
                return fieldValue.equals(value);
            case NOT_EQUAL:
                return !fieldValue.equals(value);
            default:
                // Ordering operators compare only values of the same type.
                if (fieldValue.typeOrder() != value.typeOrder()) {
                    return false;
                }
                // For example, age >= 18 with a field of 20: both are numbers, compareTo is
                // positive, so GREATER_THAN_OR_EQUAL passes. A string "20" has another type order
                // and fails.
                int c = fieldValue.compareTo(value);
                switch (operator) {
                    case LESS_THAN: return c < 0;
                    case LESS_THAN_OR_EQUAL: return c <= 0;
                    case GREATER_THAN: return c > 0;
                    case GREATER_THAN_OR_EQUAL: return c >= 0;
                    // Any other operator that reaches here fails the filter.
                    default: return false;
                }
        }
    }

    @Override
    public String toString() {
        return field.canonicalString() + " " + operator + " " + value;
    }
}
