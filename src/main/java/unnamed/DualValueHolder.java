/*
 * Stores a pair of ints in left and right slots, in the given or reversed order depending on
 * swapped; every call records the raw inputs and sets changed.
 */
package unnamed;

public final class DualValueHolder {
    public int leftValue;
    public boolean changed;
    public boolean swapped;
    public int spareInt1;
    public int spareInt2;
    public int inputFirst;
    public int inputSecond;
    public int rightValue;

    public final void setValues(int valA, int valB) {
        inputFirst = valA;
        inputSecond = valB;
        changed = true;
        if (swapped) {
            // Integer.MIN_VALUE leaves that slot unchanged: with swapped set, setValues(3,
            // MIN_VALUE) sets only rightValue to 3.
            if (valB != Integer.MIN_VALUE) {
                leftValue = valB;
            }
            if (valA != Integer.MIN_VALUE) {
                rightValue = valA;
            }
        } else {
            if (valA != Integer.MIN_VALUE) {
                leftValue = valA;
            }
            if (valB != Integer.MIN_VALUE) {
                rightValue = valB;
            }
        }
    }
}
