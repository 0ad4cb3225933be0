/*
 * Builds a lookup table from the ordinal of each bitwise Operator constant to a fixed case number
 * from 1 to 7, so a switch can branch on those numbers. The table has one slot per Operator value,
 * and any ordinal not listed keeps the value 0.
 */
package unnamed;

// Switch lookup table for the bitwise operator constants.
public abstract class OperatorSwitchMap {
    public static final int[] $SwitchMap$unnamed$ls3 = new int[Operator.values().length];

    static {
        // Each entry is set inside its own try. A constant missing at run time throws
        // NoSuchFieldError, which leaves only that slot at 0 while the other entries are still
        // filled.
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_LEFT_SHIFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_NOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_OR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_RIGHT_SHIFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_UNSIGNED_RIGHT_SHIFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ls3[Operator.BITWISE_XOR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
