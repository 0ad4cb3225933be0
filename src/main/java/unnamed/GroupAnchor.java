/*
 * Links an anchor to the anchors constrained to it. When resolved, it walks those dependents so
 * their widgets join the given chain group.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One side (or the baseline, or the size) of a ConstraintWidget as the grouping sees it: the
 * anchors of other widgets that are constrained to it are its dependents, and they belong in the
 * same chain group.
 */
public class GroupAnchor {
    public final ConstraintWidget owner;
    /**
     * If nothing was added here, resolve does nothing.
     */
    public final ArrayList<GroupAnchor> dependents = new ArrayList<>();

    public GroupAnchor(ConstraintWidget owner) {
        this.owner = owner;
    }

    /** Puts the owners of every dependent anchor into group (see ParcelHelper.resolveChainGroup). */
    public void resolve(int orientation, ChainGroup group, ArrayList groups) {
        for (GroupAnchor dependent : dependents) {
            // Orientation, the group list and the target group are passed unchanged for each
            // dependent's owner.
            ParcelHelper.resolveChainGroup(dependent.owner, orientation, groups, group);
        }
    }
}
