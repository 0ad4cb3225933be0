/*
 * Keeps its own copy of the filter list, taken at construction, so later changes to the caller's
 * list do not reach it; getFilters returns that copy itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Field filters that a document must all pass (a conjunction). */
public final class FilterGroup {
    private final List<FieldFilter> filters;

    public FilterGroup(List<FieldFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    public List<FieldFilter> getFilters() {
        return filters;
    }

    @Override
    public String toString() {
        return filters.toString();
    }
}
