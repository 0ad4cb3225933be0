/*
 * Checks an int against one of seven kinds, each shared as a static instance. Kinds 0, 3 and 6
 * accept a value whose code lookup is non-zero; kinds 1, 2, 4 and 5 accept fixed ranges.
 */
package unnamed;

public final class TypeCheck
{


    public final int kind;
    public static final TypeCheck UP_TO_SIX;
    public static final TypeCheck UP_TO_TWO;
    public static final TypeCheck PRIMARY_CODE;
    public static final TypeCheck UP_TO_FIVE;
    public static final TypeCheck ONE_OR_TWO;
    public static final TypeCheck SECONDARY_CODE;
    public static final TypeCheck COLOR_CODE;
    static {
        COLOR_CODE = new TypeCheck(0);
        UP_TO_SIX = new TypeCheck(1);
        UP_TO_TWO = new TypeCheck(2);
        PRIMARY_CODE = new TypeCheck(3);
        UP_TO_FIVE = new TypeCheck(4);
        ONE_OR_TWO = new TypeCheck(5);
        SECONDARY_CODE = new TypeCheck(6);
    }
    public TypeCheck(final int kind) {
        this.kind = kind;
    }
    public final boolean isValid(final int n) {
        switch (this.kind) {
            case 0: {
                if (ColorPrefsHelper.codeOf(n) != 0) {
                    return true;
                }
                break;
            }
            // Reached for kind 6 and for any kind that has no case label. Its position in the
            // source does not matter.
            default: {
                if (EnumCodes.secondaryCode(n) != 0) {
                    return true;
                }
                break;
            }
            case 3: {
                if (EnumCodes.primaryCode(n) != 0) {
                    return true;
                }
                break;
            }
            case 1: {
                // Accepts 0 to 6 inclusive.
                return n == 0 || n == 1 || n == 2 || n == 3 || n == 4 || n == 5 || n == 6;
            }
            case 2: {
                // Accepts 0 to 2 inclusive.
                return n == 0 || n == 1 || n == 2;
            }
            case 5: {
                // Accepts only 1 or 2, so 0 is rejected.
                return n == 1 || n == 2;
            }
            case 4: {
                // Accepts 0 to 5 inclusive.
                return n == 0 || n == 1 || n == 2 || n == 3 || n == 4 || n == 5;
            }
        }
        // Reached when the code lookup for kind 0, 3 or the default returns 0.
        return false;
    }
}
