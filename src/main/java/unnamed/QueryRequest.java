/*
 * Describes a cache query whose filter and order lists and bounds are filled in by callers after
 * construction. The query then serves three uses: toTarget copies it into a Target for the store
 * and the index, matches tests one document against the collection and the filters, and comparator
 * sorts the documents that matched. The limit and bounds are never applied by matches or
 * comparator; they only travel in the Target. matchesAllDocuments lets callers skip filtering when
 * the result is the whole collection in key order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A query of the local cache: the documents directly in the collection at path that pass all
 * filters, in orderBys order and then by key, at most limit of them (-1: no limit), between the
 * startAt and endAt bounds (null: unbounded). A document's fields are kept as dotted field path
 * to value.
 */
public final class QueryRequest {
    public final ResourcePath path;
    public final List<FieldFilter> filters = new ArrayList<>();
    public final List<SignedValue> orderBys = new ArrayList<>();
    public long limit = -1L;
    public Bound startAt;
    public Bound endAt;

    public QueryRequest(ResourcePath path) {
        this.path = path;
    }

    /** The target the local store and the index work with. */
    public Target toTarget() {
        Target target = new Target(path);
        if (!filters.isEmpty()) {
            // All filters go in as one FilterGroup, and only when there is at least one filter, so
            // an unfiltered target carries no filter entry at all.
            target.filters.add(new FilterGroup(filters));
        }
        target.orderBys.addAll(orderBys);
        target.limit = limit;
        target.startAt = startAt;
        target.endAt = endAt;
        return target;
    }

    /** True when every document of the collection is in the result, in key order. */
    public boolean matchesAllDocuments() {
        if (!filters.isEmpty() || limit != -1L || startAt != null || endAt != null) {
            return false;
        }
        // A single explicit order on the key equals the default key order, so it still counts as
        // all documents; any other field order, or a second order, does not.
        return orderBys.isEmpty() || (orderBys.size() == 1 && orderBys.get(0).name.equals(FieldRef.KEY_PATH));
    }

    /** Whether the document with this key and these fields is in the result (bounds aside). */
    public boolean matches(DocumentKey key, Map<String, Options2> fields) {
        if (!(key.path instanceof ResourcePath)) {
            return false;
        }
        ResourcePath docPath = (ResourcePath) key.path;
        // The document must sit directly in this collection: dropping the last segment of its path
        // must give path exactly. Example: for path rooms, rooms/a gives rooms and matches, but
        // rooms/a/msgs/b gives rooms/a/msgs and does not.
        if (docPath.isEmpty() || !docPath.popLast().equals(path)) {
            return false;
        }
        for (FieldFilter filter : filters) {
            // A field the document lacks reaches the filter as null, so the filter decides whether
            // absence passes.
            if (!filter.matches(fields.get(filter.field.canonicalString()))) {
                return false;
            }
        }
        for (SignedValue orderBy : orderBys) {
            // A document missing any non-key order field is left out, so documents that pass here
            // never give the comparator a missing value to compare.
            if (!orderBy.name.equals(FieldRef.KEY_PATH) && !fields.containsKey(orderBy.name.canonicalString())) {
                return false;
            }
        }
        return true;
    }

    /** Orders documents (key and fields) by the orderBys, then by key. */
    public Comparator<Map.Entry<DocumentKey, Map<String, Options2>>> comparator() {
        return (a, b) -> {
            for (SignedValue orderBy : orderBys) {
                int c;
                if (orderBy.name.equals(FieldRef.KEY_PATH)) {
                    c = a.getKey().compareTo(b.getKey());
                } else {
                    String field = orderBy.name.canonicalString();
                    // For documents accepted by matches, both values exist; a document that
                    // skipped matches could yield null here.
                    c = a.getValue().get(field).compareTo(b.getValue().get(field));
                }
                if (c != 0) {
                    // A sign of 1 keeps ascending order; any other sign reverses the comparison.
                    return orderBy.sign == 1 ? c : -c;
                }
            }
            // Ties on every order fall back to key order, so two different documents never compare
            // equal.
            return a.getKey().compareTo(b.getKey());
        };
    }

    @Override
    public String toString() {
        return "Query(target=" + toTarget() + ")";
    }
}
