/*
 * Describes a stored script value as a tagged union: getType picks one of the numbered kinds, and
 * the getters of that kind carry the value. For the literal kinds the has... methods tell whether
 * the value is present. Function calls use getName and getArguments.
 */
package unnamed;

import java.util.List;

/**
 * A script value as it is stored: its kind (numbered from 1: STRING, NUMBER, BOOLEAN, FUNCTION,
 * UNKNOWN) and the field that kind fills. A function call has a name and argument expressions.
 * ParcelHelper.convertEntity turns one into a runtime value.
 */
public interface Expression {
    int STRING = 1;
    int NUMBER = 2;
    int BOOLEAN = 3;
    int FUNCTION = 4;
    int UNKNOWN = 5;

    int getType();

    boolean hasStringValue();

    String getStringValue();

    boolean hasNumberValue();

    double getNumberValue();

    boolean hasBooleanValue();

    boolean getBooleanValue();

    /** The argument expressions of a function call, in order. */
    List getArguments();

    /** The function's name. */
    String getName();
}
