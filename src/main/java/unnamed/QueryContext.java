/*
 * Answers document queries locally. applyQuery filters an in-memory document map, sorts the
 * matches with the query's comparator and cuts them to the limit. appendRemainingResults merges
 * the documents behind index hits into a scan of everything read after an offset. documentsView is
 * untyped and cast to FusedLocationSource on use, so that call fails when it is unset or of
 * another type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs queries against the local documents (documentsView, a FusedLocationSource) with the help
 * of the field indexes (indexManager); initialize sets both before the first query.
 */
public final class QueryContext {
    public boolean initialized;
    public Object documentsView;
    public Object indexManager;

    /**
     * The keys of the documents that match the query, cut to its limit in the query's order.
     */
    public static OrderedSet applyQuery(QueryRequest query, ItemSpec documents) {
        ArrayList<Map.Entry<DocumentKey, Map<String, Options2>>> matches = new ArrayList<>();
        for (Map.Entry<DocumentKey, Map<String, Options2>> entry : documents.documents.entrySet()) {
            if (query.matches(entry.getKey(), entry.getValue())) {
                matches.add(entry);
            }
        }
        // Sorting comes before the cut, so the limit keeps the first entries in query order rather
        // than map order.
        matches.sort(query.comparator());
        OrderedSet keys = new OrderedSet();
        // A limit of -1 means no limit. With a limit of 2 and five matches, only the first two
        // sorted keys are inserted.
        for (int i = 0; i < matches.size() && (query.limit == -1L || i < query.limit); i++) {
            // insert returns the set to use next, so the result is assigned back on every step.
            keys = keys.insert(matches.get(i).getKey());
        }
        return keys;
    }

    /**
     * The documents found through an index plus those the index may not have yet: every match
     * read after the offset.
     */
    public ItemSpec appendRemainingResults(OrderedSet indexedResults, QueryRequest query, TargetData offset) {
        FusedLocationSource view = (FusedLocationSource) documentsView;
        // The scan after the offset comes first; the documents behind the index keys are inserted
        // into its result afterwards.
        ItemSpec results = view.getDocumentsMatchingQuery(query, offset, null);
        ArrayList<DocumentKey> keys = new ArrayList<>();
        // The keys are copied out of the ordered set into a list, which is the form getDocuments
        // takes.
        for (Object key : indexedResults) {
            keys.add((DocumentKey) key);
        }
        for (Map.Entry<DocumentKey, Map<String, Options2>> entry : view.getDocuments(keys).documents.entrySet()) {
            results = results.insert(entry.getKey(), entry.getValue());
        }
        return results;
    }
}
