package unnamed;

import java.util.ArrayList;

public final class WidgetState {
    public ArrayList chain;
    public int startIndex;
    public int endIndex;
    public boolean isResolved;
    public boolean isDirty;
    public boolean isDimensionFixed;
    public float weight = 0.0f;
    public final rz anchor;
    public final int position;
    public final boolean vertical;
    public boolean hasDimension;
    public rz start;
    public rz end;
    public rz left;
    public rz right;
    public rz top;
    public rz bottom;

    /**
     * position stores the orientation argument and vertical stores isLTR, exactly as passed in.
     * weight starts at 0.
     */
    public WidgetState(rz anchor, int orientation, boolean isLTR) {
        this.anchor = anchor;
        this.position = orientation;
        this.vertical = isLTR;
    }
}
