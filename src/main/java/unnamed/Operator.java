/*
 * Pairs each operator with the text it prints as. toString returns that text, so "==" appears
 * instead of EQUAL.
 */
package unnamed;

/**
 * Operators: the ten a query filter compares with (their order is relied on: EQUAL is 2,
 * NOT_EQUAL 3, ARRAY_CONTAINS 6, ARRAY_CONTAINS_ANY 7, IN 8, NOT_IN 9), then the bitwise operators
 * of expressions.
 */
public enum Operator {
    /**
     * The order of the constants fixes ordinal(), so moving a constant or inserting one before
     * NOT_IN changes the ordinals the class comment lists.
     */
    LESS_THAN("<"),
    LESS_THAN_OR_EQUAL("<="),
    EQUAL("=="),
    NOT_EQUAL("!="),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUAL(">="),
    ARRAY_CONTAINS("array_contains"),
    ARRAY_CONTAINS_ANY("array_contains_any"),
    IN("in"),
    NOT_IN("not_in"),
    BITWISE_AND("&"),
    BITWISE_OR("|"),
    BITWISE_XOR("^"),
    BITWISE_NOT("~"),
    BITWISE_LEFT_SHIFT("<<"),
    BITWISE_RIGHT_SHIFT(">>"),
    BITWISE_UNSIGNED_RIGHT_SHIFT(">>>");

    public final String text;

    Operator(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
