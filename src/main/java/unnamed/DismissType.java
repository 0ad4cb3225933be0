/*
 * Dismiss types, each carrying a fixed integer code that a() returns for the u61 interface.
 */
package unnamed;

public enum DismissType implements u61
{
    UNKNOWN_DISMISS_TYPE(0),
    AUTO(1),
    CLICK(2),
    SWIPE(3);

    public final int value;

    private DismissType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return value;
    }
}
