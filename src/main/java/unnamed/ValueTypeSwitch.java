/*
 * The table maps index i to case i+1, so index 0 from toIndex gives case 1, the string case.
 */
package unnamed;

/**
 * The case ParcelHelper.convertEntity takes for each Expression kind, indexed by
 * MessageBuilder.toIndex(kind): 1 string, 2 number, 3 boolean, 4 function call, 5 unknown.
 */
public final class ValueTypeSwitch {
    public static final int[] ORDINAL_MAP = {1, 2, 3, 4, 5};

    private ValueTypeSwitch() {
    }
}
