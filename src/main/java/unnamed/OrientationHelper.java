/*
 * An abstract per-axis measuring helper over a layout manager. Subclasses supply the
 * decorated-size, padding, mode and offset methods, and create picks the linear subclass for
 * orientation 0 or 1.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class OrientationHelper {
    public final Object layoutManager;

    /**
     * The starting value depends on the constructor: Integer.MIN_VALUE with a RecyclerViewState2,
     * and 0 with a LayoutHelperBase.
     */
    public int cachedOffset;

    /**
     * Holds a Rect or a LayoutBuffer depending on the constructor. The field is typed Object, so
     * users must cast it to the kind their constructor made.
     */
    public final Object layoutCache;

    public OrientationHelper(RecyclerViewState2 recyclerViewState2) {
        this.cachedOffset = Integer.MIN_VALUE;
        this.layoutCache = new Rect();
        this.layoutManager = recyclerViewState2;
    }

    public static OrientationHelper create(RecyclerViewState2 recyclerViewState2, int orientation) {
        switch (orientation) {
            case 0:
                return new LinearOrientationHelper(recyclerViewState2, 0);
            case 1:
                return new LinearOrientationHelper(recyclerViewState2, 1);
            default:
                // Any other orientation is reported and null is returned, so callers must handle
                // null.
                Logger3.reportInvalid("invalid orientation");
                return null;
        }
    }

    public OrientationHelper(LayoutHelperBase layoutManager) {
        this.cachedOffset = 0;
        this.layoutCache = new LayoutBuffer();
        this.layoutManager = layoutManager;
    }

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract void offsetChildren(int amount);
}
