/*
 * Widget fixed along one orientation. Its helperRun anchor is created with the widget itself as
 * owner.
 */
package unnamed;

/**
 * A guide line: a widget laid out along one orientation (0 horizontal, 1 vertical); helperRun is
 * the anchor other widgets are constrained to, grouped in the crossing orientation.
 */
public class HelperWidget extends ConstraintWidget {
    public int orientation;
    public final GroupAnchor helperRun = new GroupAnchor(this);
}
