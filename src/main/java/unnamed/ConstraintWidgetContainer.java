/*
 * Entries at childCount and beyond are unused; the array starts with room for four.
 */
package unnamed;

/** A widget that holds others: children[0..childCount) are the widgets it refers to. */
public class ConstraintWidgetContainer extends ConstraintWidget {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount;
}
