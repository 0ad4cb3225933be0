/*
 * Describes a query and derives index scan ranges from it. getFieldFiltersForPath collects a
 * field's filters, the two bound methods fold them together with a cursor into the tightest lower
 * or upper value, and boundValue maps a cursor onto a field through orderBys. Equality and hashing
 * both go through toString, so two targets are equal exactly when their canonical strings match.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What MiscUtils.write writes an Item to.
 * For the local document cache it is a query target: the documents under path that pass every
 * filter group, in orderBys order (SignedValue: sign 1 ascending), cut to limit (-1: no limit)
 * and between the startAt and endAt bounds (null: unbounded).
 */
public class Target {
    public final ResourcePath path;
    public final List<FilterGroup> filters = new ArrayList<>();
    public final List<SignedValue> orderBys = new ArrayList<>();
    public long limit = -1L;
    public Bound startAt;
    public Bound endAt;

    public Target(ResourcePath path) {
        this.path = path;
    }

    /** The filters on the given field, in the order of their groups. */
    public List<FieldFilter> getFieldFiltersForPath(FieldRef fieldPath) {
        ArrayList<FieldFilter> result = new ArrayList<>();
        for (FilterGroup group : filters) {
            for (FieldFilter filter : group.getFilters()) {
                if (filter.field.equals(fieldPath)) {
                    result.add(filter);
                }
            }
        }
        return result;
    }

    /**
     * The lowest value the segment's field may take, from its filters and the bound, and whether
     * that value itself is included; Options2.NULL when nothing limits it.
     */
    public Pair<Options2, Boolean> getAscendingBound(IndexSpec segment, Bound bound) {
        Options2 segmentValue = Options2.NULL;
        // With no limiting filter and no cursor, the result is NULL, inclusive.
        boolean inclusive = true;
        for (FieldFilter filter : getFieldFiltersForPath(segment.fieldPath)) {
            Options2 filterValue = null;
            boolean filterInclusive = true;
            switch (filter.operator) {
                case LESS_THAN:
                case LESS_THAN_OR_EQUAL:
                    // A filter that only bounds from above still limits the low end to the lowest
                    // value of the filter value's type, which shuts out values of other types.
                    filterValue = filter.value.lowestOfType();
                    break;
                case EQUAL:
                case IN:
                case GREATER_THAN_OR_EQUAL:
                    filterValue = filter.value;
                    break;
                case GREATER_THAN:
                    filterValue = filter.value;
                    filterInclusive = false;
                    break;
                case NOT_EQUAL:
                case NOT_IN:
                    // These filters give NULL, which cannot exceed the running value that starts
                    // at NULL, so they never tighten the bound.
                    filterValue = Options2.NULL;
                    break;
                default:
                    // Array filters give no lower limit.
            }
            // Keeps the largest candidate with its own inclusiveness; for example, x > 3 and x >=
            // 7 give (7, true).
            if (filterValue != null && filterValue.compareTo(segmentValue) > 0) {
                segmentValue = filterValue;
                inclusive = filterInclusive;
            }
        }
        Options2 cursorValue = boundValue(segment, bound);
        // The cursor replaces the filter bound only when it is strictly higher, and then the
        // cursor's own inclusive flag applies.
        if (cursorValue != null && cursorValue.compareTo(segmentValue) > 0) {
            segmentValue = cursorValue;
            inclusive = bound.inclusive;
        }
        return Pair.create(segmentValue, inclusive);
    }

    /**
     * The highest value the segment's field may take, from its filters and the bound, and whether
     * that value itself is included; Options2.MAX when nothing limits it.
     */
    public Pair<Options2, Boolean> getDescendingBound(IndexSpec segment, Bound bound) {
        // Starts at MAX, inclusive, and can only move down.
        Options2 segmentValue = Options2.MAX;
        boolean inclusive = true;
        for (FieldFilter filter : getFieldFiltersForPath(segment.fieldPath)) {
            Options2 filterValue = null;
            boolean filterInclusive = true;
            switch (filter.operator) {
                case EQUAL:
                case IN:
                case LESS_THAN_OR_EQUAL:
                    filterValue = filter.value;
                    break;
                case LESS_THAN:
                    filterValue = filter.value;
                    filterInclusive = false;
                    break;
                default:
                    // Other filters give no upper limit.
            }
            // Keeps the smallest candidate; for example, x <= 10 and x < 4 give (4, false).
            if (filterValue != null && filterValue.compareTo(segmentValue) < 0) {
                segmentValue = filterValue;
                inclusive = filterInclusive;
            }
        }
        Options2 cursorValue = boundValue(segment, bound);
        if (cursorValue != null && cursorValue.compareTo(segmentValue) < 0) {
            segmentValue = cursorValue;
            inclusive = bound.inclusive;
        }
        return Pair.create(segmentValue, inclusive);
    }

    /** The bound's value for the segment's field: the item at that field's orderBy position. */
    private Options2 boundValue(IndexSpec segment, Bound bound) {
        if (bound == null) {
            return null;
        }
        // Bound items line up with orderBys by index, so a bound shorter than the order list stops
        // the search early and yields null.
        for (int i = 0; i < orderBys.size() && i < bound.items.size(); i++) {
            if (orderBys.get(i).name.equals(segment.fieldPath)) {
                return bound.items.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Any Target, subclass or not, with the same text compares equal; hashCode uses the same
        // text, so the two stay consistent.
        return o instanceof Target && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** The canonical form: path, filters, order, limit and bounds. */
    @Override
    public String toString() {
        // The bounds appear only when they are set, so the text, and with it equality, tells an
        // unset cursor from a set one.
        return "Target(" + path + ", filters: " + filters + ", orderBy: " + orderBys + ", limit: " + limit
                + (startAt != null ? ", startAt: " + startAt : "") + (endAt != null ? ", endAt: " + endAt : "") + ")";
    }
}
