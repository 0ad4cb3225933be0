/*
 * Groups constraint widgets for solving along one orientation; merge folds one group into another
 * and relabels the widgets' group ids.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Widgets that depend on one another along one orientation, so they are solved together. Each
 * group gets a distinct id from nextId.
 */
public class ChainGroup {
    public static int nextId;

    public int id;
    public int orientation;
    public ArrayList widgets;
    public ConstraintWidget head;
    public int headIndex;

    /** Moves this group's widgets into other and marks them with other's id for orientation. */
    public void merge(int orientation, ChainGroup other) {
        for (Object o : widgets) {
            ConstraintWidget widget = (ConstraintWidget) o;
            // The contains check keeps duplicates out of other's list, at the cost of a linear
            // scan for each widget.
            if (!other.widgets.contains(widget)) {
                other.widgets.add(widget);
            }
            // Orientation 0 sets the horizontal group id and any other value the vertical one;
            // this group's own list is left unchanged.
            if (orientation == 0) {
                widget.horizontalGroupId = other.id;
            } else {
                widget.verticalGroupId = other.id;
            }
        }
    }
}
