/*
 * Cap subtype that records a capType code and uses it to choose its bracketed toString label.
 */
package unnamed;

public final class StrokeCap extends Cap {
    public final int capType;

    public StrokeCap(int i) {
        // The type passed to Cap is 2 when i is 1 and 0 otherwise, so StrokeCap(1) passes 2 and
        // prints "[RoundCap]".
        super(i == 1 ? 2 : 0, null, null);
        this.capType = i;
    }

    @Override
    public final String toString() {
        int i = this.capType;
        switch (i) {
            case 0:
                return "[ButtCap]";
            case 1:
                return "[RoundCap]";
            default:
                return "[SquareCap]";
        }
    }

    public StrokeCap(int i, CapBitmap bitmap, Float width) {
        super(i, bitmap, width);
        // capType is fixed at 2, so toString always gives "[SquareCap]" whatever i is.
        this.capType = 2;
    }
}
