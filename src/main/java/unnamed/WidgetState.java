/*
 * Mutable record around a ConstraintWidget anchor. It holds a chain list with start and end
 * indices, resolution flags, a weight starting at 0, and references to neighbouring widgets.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public final class WidgetState {
    public ArrayList chain;
    public int startIndex;
    public int endIndex;
    public boolean isResolved;
    public boolean isDirty;
    public boolean isDimensionFixed;
    public float weight = 0.0f;
    public final ConstraintWidget anchor;
    public final int position;
    public final boolean vertical;
    public boolean hasDimension;
    public ConstraintWidget start;
    public ConstraintWidget end;
    public ConstraintWidget left;
    public ConstraintWidget right;
    public ConstraintWidget top;
    public ConstraintWidget bottom;

    /**
     * The orientation argument is stored in position and isLTR in vertical. Every other field
     * keeps its default until it is set directly.
     */
    public WidgetState(ConstraintWidget anchor, int orientation, boolean isLTR) {
        this.anchor = anchor;
        this.position = orientation;
        this.vertical = isLTR;
    }
}
