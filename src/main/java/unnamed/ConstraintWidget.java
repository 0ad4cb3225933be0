/*
 * Grouping state for one widget: two group ids written by the grouping pass and six anchors
 * created with the widget, each pointing back to it.
 */
package unnamed;

/**
 * A widget of the constraint solver as the chain grouping sees it: the chain group it belongs to
 * for each orientation (-1 while it has none) and its anchors, whose dependents are grouped with it.
 */
public class ConstraintWidget {
    /**
     * -1 is the only value that means no group, so real group ids must differ from it.
     */
    public int horizontalGroupId = -1;
    public int verticalGroupId = -1;
    public final GroupAnchor horizontalStartRun = new GroupAnchor(this);
    public final GroupAnchor horizontalEndRun = new GroupAnchor(this);
    public final GroupAnchor verticalStartRun = new GroupAnchor(this);
    public final GroupAnchor verticalEndRun = new GroupAnchor(this);
    public final GroupAnchor verticalBaselineRun = new GroupAnchor(this);
    /** The widget's centre, for constraints on its size and position as a whole. */
    public final GroupAnchor dimensionRun = new GroupAnchor(this);
}
