/*
 * Gives one set of twelve untyped slots two separate uses. Built with the no-argument constructor,
 * the slots hold corner treatments, corner sizes and edge treatments that toState() copies into a
 * shape builder. In the query role, the slots must hold a migration database, a processor, a row
 * state, target caches and a QueryContext before use. initialize() wires the index manager,
 * refresher and documents view into that context and must precede executeQuery(). executeQuery()
 * picks an index scan, reuse of a previous result set, or a full collection scan.
 * needsFullRefresh() is a standalone static check on two target states.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class QueryCoordinator {

    /**
     * Returns true when the local state has no resume token, when either remote timestamp
     * (snapshot or last limbo-free snapshot) is at least 300 seconds ahead of the local one, or
     * when the change set has any added, removed or modified entries. Only seconds are compared:
     * remote 1000 s against local 700 s gives 300 and returns true, while a local state that is
     * ahead gives a negative gap and never triggers on time alone.
     */
    public static boolean needsFullRefresh(TargetState localState, TargetState remoteState, ChangeSet changeSet) {
        if (localState.resumeToken.isEmpty()) return true;

        long remoteSeconds = remoteState.snapshotVersion.timestamp.seconds;
        long localSeconds = localState.snapshotVersion.timestamp.seconds;
        if (remoteSeconds - localSeconds >= 300L) return true;

        long remoteReadSeconds = remoteState.lastLimboFreeSnapshotVersion.timestamp.seconds;
        long localReadSeconds = localState.lastLimboFreeSnapshotVersion.timestamp.seconds;
        return remoteReadSeconds - localReadSeconds >= 300L || (changeSet != null && (changeSet.addedDocuments.entries.size() + changeSet.removedDocuments.entries.size()) + changeSet.modifiedDocuments.entries.size() > 0);
    }

    // The same slots hold either shape builder state or query components, depending on how the instance is used.
    public Object primaryAnchors;

    /**
     * Top-right corner treatment for shapes; in the query role, initialize() replaces it with the
     * owner's IndexManager.
     */
    public Object secondaryAnchors;

    /**
     * Bottom-right corner treatment; in the query role, the IndexRefresher returned by the
     * migration database.
     */
    public Object tertiaryAnchors;

    /**
     * Bottom-left corner treatment; in the query role, the owner's FusedQueryProcessor.
     */
    public Object quaternaryAnchors;

    /**
     * Top-left corner size; in the query role, the processor that initialize() gives the index
     * manager and wraps in the documents view.
     */
    public Object primaryRadii;

    /**
     * Top-right corner size; in the query role, the FusedLocationSource documents view built by
     * initialize().
     */
    public Object secondaryRadii;

    /**
     * Bottom-right corner size; in the query role, the QueryContext that executeQuery() requires
     * to be initialized.
     */
    public Object tertiaryRadii;

    /**
     * Bottom-left corner size read by toState().
     */
    public Object quaternaryRadii;

    /**
     * Top edge; in the query role, the RowState that supplies the database and stored target
     * states.
     */
    public Object primarySizes;

    /**
     * Right edge; in the query role, a SparseArray of cached target states indexed by target id.
     */
    public Object secondarySizes;

    /**
     * Bottom edge; in the query role, a HashMap from Target to its target id, checked before the
     * RowState.
     */
    public Object tertiarySizes;

    /**
     * Left edge read by toState().
     */
    public Object quaternarySizes;

    /**
     * Defaults every corner to a RoundedCornerTreatment with an AbsoluteCornerSize of 0, and every
     * edge to a plain EdgeTreatment.
     */
    public QueryCoordinator() {
        this.primaryAnchors = new RoundedCornerTreatment();
        this.secondaryAnchors = new RoundedCornerTreatment();
        this.tertiaryAnchors = new RoundedCornerTreatment();
        this.quaternaryAnchors = new RoundedCornerTreatment();
        this.primaryRadii = new AbsoluteCornerSize(0.0F);
        this.secondaryRadii = new AbsoluteCornerSize(0.0F);
        this.tertiaryRadii = new AbsoluteCornerSize(0.0F);
        this.quaternaryRadii = new AbsoluteCornerSize(0.0F);
        this.primarySizes = new EdgeTreatment();
        this.secondarySizes = new EdgeTreatment();
        this.tertiarySizes = new EdgeTreatment();
        this.quaternarySizes = new EdgeTreatment();
    }

    /**
     * Copies the slots into a new builder, clockwise from the top-left corner and from the top
     * edge. The casts throw ClassCastException if the slots currently hold query components.
     */
    public ShapeAppearanceModelBuilder toState() {
        ShapeAppearanceModelBuilder shapeAppearanceModelBuilder = new ShapeAppearanceModelBuilder(0);
        shapeAppearanceModelBuilder.topLeftCorner = (CornerTreatment) primaryAnchors;
        shapeAppearanceModelBuilder.topRightCorner = (CornerTreatment) secondaryAnchors;
        shapeAppearanceModelBuilder.bottomRightCorner = (CornerTreatment) tertiaryAnchors;
        shapeAppearanceModelBuilder.bottomLeftCorner = (CornerTreatment) quaternaryAnchors;
        shapeAppearanceModelBuilder.topLeftCornerSize = (CornerSize) primaryRadii;
        shapeAppearanceModelBuilder.topRightCornerSize = (CornerSize) secondaryRadii;
        shapeAppearanceModelBuilder.bottomRightCornerSize = (CornerSize) tertiaryRadii;
        shapeAppearanceModelBuilder.bottomLeftCornerSize = (CornerSize) quaternaryRadii;
        shapeAppearanceModelBuilder.topEdge = (EdgeTreatment) primarySizes;
        shapeAppearanceModelBuilder.rightEdge = (EdgeTreatment) secondarySizes;
        shapeAppearanceModelBuilder.bottomEdge = (EdgeTreatment) tertiarySizes;
        shapeAppearanceModelBuilder.leftEdge = (EdgeTreatment) quaternarySizes;
        return shapeAppearanceModelBuilder;
    }

    /**
     * Looks up the target's state and loads the document keys it previously matched. It then tries
     * strategies in order: an index scan when indexes cover the query, then reuse of the previous
     * matches plus documents changed since the last limbo-free snapshot, and finally a full
     * collection scan.
     */
    public SchemaMigrator executeQuery(QueryRequest request, boolean usePreviousResults) {
        RowState rowState = (RowState) this.primarySizes;
        Target queryFilter = request.toTarget();
        TargetState targetState;
        // The in-memory id map and SparseArray are consulted first; the RowState is asked only
        // when the target has no cached id.
        Integer id = (Integer) ((HashMap) this.tertiarySizes).get(queryFilter);
        if (id != null) {
            targetState = (TargetState) ((SparseArray) this.secondarySizes).get(id.intValue());
        } else {
            targetState = rowState.getTargetState(queryFilter);
        }
        // With no target state, the version stays NONE and the key set stays empty, which rules
        // out the reuse path below.
        DocumentType lastLimboFreeSnapshotVersion = DocumentType.NONE;
        OrderedSet targetKeys = DocumentKey.EMPTY_KEY_SET;
        if (targetState != null) {
            lastLimboFreeSnapshotVersion = targetState.lastLimboFreeSnapshotVersion;
            int targetId = targetState.targetId;
            // Each stored path is decoded into a DocumentKey; insert returns the set that is kept,
            // so targetKeys is reassigned on every row.
            FusedLocationSource statement = rowState.db.prepare("SELECT path FROM target_documents WHERE target_id = ?");
            statement.bind(targetId);
            Cursor cursor = statement.query();
            try {
                for (;;) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    ResourcePath path = Dispatcher.decodePath(cursor.getString(0));
                    targetKeys = targetKeys.insert(new DocumentKey(path));
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursor.close();
        }
        QueryContext queryEngine = (QueryContext) this.tertiaryRadii;
        // Passing false forces NONE, so a prior result set is never reused even when the target
        // has one.
        if (!usePreviousResults) {
            lastLimboFreeSnapshotVersion = DocumentType.NONE;
        }
        // initialize() must run first; it sets this flag along with the index manager and
        // documents view.
        Checks.checkState(queryEngine.initialized, "initialize() not called");
        ItemSpec results = null;
        if (!request.matchesAllDocuments()) {
            Target target = request.toTarget();
            IndexManager indexManager = (IndexManager) queryEngine.indexManager;
            List<Target> subTargets = indexManager.getSubTargets(target);
            Iterator<Target> it = subTargets.iterator();
            // maxCount grades index coverage. It starts at 3 and drops to 2 when an index has
            // fewer segments than the distinct non-key filter and order-by fields plus one for any
            // array filter. It becomes 1, stopping at once, when a sub-target has no index. For
            // example, a 2-segment index under filters on a and b and an order-by on c needs 3 and
            // so drops to 2.
            int maxCount = 3;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Target subTarget = it.next();
                IndexDefinition definition = indexManager.getFieldIndex(subTarget);
                if (definition != null) {
                    int fieldsCount = definition.segments.size();
                    HashSet<Object> fields = new HashSet<>();
                    boolean usesArrays = false;
                    Iterator<FilterGroup> it2 = subTarget.filters.iterator();
                    while (it2.hasNext()) {
                        List<FieldFilter> filters = it2.next().getFilters();
                        for (FieldFilter filter : filters) {
                            SegmentPath path2 = filter.field;
                            Operator op = filter.operator;
                            if (path2.equals(FieldRef.KEY_PATH)) {
                                // Filters on the document key are not counted as index fields.
                            } else if (op.equals(Operator.ARRAY_CONTAINS) || op.equals(Operator.ARRAY_CONTAINS_ANY)) {
                                usesArrays = true;
                            } else {
                                fields.add(filter.field);
                            }
                        }
                    }
                    // Order-by fields other than the document key also count toward the fields the
                    // index must hold.
                    for (SignedValue orderBy : (List<SignedValue>) subTarget.orderBys) {
                        if (!orderBy.name.equals(FieldRef.KEY_PATH)) {
                            fields.add(orderBy.name);
                        }
                    }
                    if (fieldsCount < fields.size() + (usesArrays ? 1 : 0)) {
                        maxCount = 2;
                    }
                } else {
                    maxCount = 1;
                    break;
                }
            }
            // A limited query over several sub-targets is treated as a partial index match.
            if (!MessageBuilder.sameKind(target.limit != -1L && subTargets.size() > 1 && maxCount == 3 ? 2 : maxCount, 1)) {
                IndexManager indexManager2 = (IndexManager) queryEngine.indexManager;
                Checks.checkState(indexManager2.started, "IndexManager not started");
                ArrayList<String> sqlStatements = new ArrayList<String>();
                ArrayList<Object> rawValues = new ArrayList<Object>();
                List<Pair<Target, IndexDefinition>> targetIndexMatches = new ArrayList<Pair<Target, IndexDefinition>>();
                List<Target> subTargets2 = indexManager2.getSubTargets(target);
                ArrayList<DocumentKey> indexResults = null;
                // allIndexed becomes false if any sub-target lacks an index; indexResults then
                // stays null and the check after the scan throws.
                boolean allIndexed = true;
                for (Target subTarget : subTargets2) {
                    IndexDefinition definition = indexManager2.getFieldIndex(subTarget);
                    if (definition == null) {
                        allIndexed = false;
                        break;
                    }
                    targetIndexMatches.add(Pair.create(subTarget, definition));
                }
                if (allIndexed) {
                    for (Pair<Target, IndexDefinition> pair : targetIndexMatches) {
                        Target target2 = pair.first;
                        IndexDefinition indexDefinition = pair.second;
                        // Only the index's array segment can supply array values. A filter with
                        // operator ordinal 6 contributes its value as a one-element list, and
                        // ordinal 7 contributes the elements of its array value. The first such
                        // filter wins.
                        IndexSpec segment = indexDefinition.getArraySegment();
                        List<Options2> arrayValues = null;
                        if (segment != null) {
                            List<FieldFilter> containsFilters = target2.getFieldFiltersForPath(segment.fieldPath);
                            for (FieldFilter fieldFilter : containsFilters) {
                                Operator op2 = fieldFilter.operator;
                                Options2 value = fieldFilter.value;
                                switch (op2.ordinal()) {
                                    case 6:
                                        arrayValues = Collections.singletonList(value);
                                        break;
                                    case 7:
                                        arrayValues = value.getArrayValue().getValuesList();
                                        break;
                                    default:
                                        continue;
                                }
                                break;
                            }
                        }
                        Collection<Options2> equalityFilters = null;
                        // Walking the directional segments in order, filters with ordinal 2 or 8
                        // record their value per field. The first filter with ordinal 3 or 9 also
                        // records its value, captures every value gathered so far and ends the
                        // walk; those values feed the NOT IN list.
                        LinkedHashMap<FieldRef, Options2> equalityFilterValues = new LinkedHashMap<FieldRef, Options2>();
                        segmentLoop:
                        for (IndexSpec segment2 : (List<IndexSpec>) indexDefinition.getDirectionalSegments()) {
                            FieldRef fieldPath2 = segment2.fieldPath;
                            List<FieldFilter> filters2 = target2.getFieldFiltersForPath(fieldPath2);
                            for (FieldFilter fieldFilter2 : filters2) {
                                Operator op3 = fieldFilter2.operator;
                                Options2 value2 = fieldFilter2.value;
                                switch (op3.ordinal()) {
                                    case 2:
                                    case 8:
                                        equalityFilterValues.put(fieldPath2, value2);
                                        break;
                                    case 3:
                                    case 9:
                                        equalityFilterValues.put(fieldPath2, value2);
                                        equalityFilters = equalityFilterValues.values();
                                        break segmentLoop;
                                    default:
                                        break;
                                }
                            }
                        }

                        // The lower bound takes one component per segment from startAt, using the
                        // ascending bound for kind 1 segments and the descending bound otherwise;
                        // it is inclusive only if every component is.
                        ArrayList<Options2> lowerBoundComponents = new ArrayList<Options2>();
                        boolean lowerBoundOperator = true;
                        for (IndexSpec indexSegment : (List<IndexSpec>) indexDefinition.getDirectionalSegments()) {
                            Pair<Options2, Boolean> componentBounds;
                            if (MessageBuilder.sameKind(indexSegment.kind, 1)) {
                                componentBounds = target2.getAscendingBound(indexSegment, target2.startAt);
                            } else {
                                componentBounds = target2.getDescendingBound(indexSegment, target2.startAt);
                            }
                            lowerBoundComponents.add(componentBounds.first);
                            lowerBoundOperator &= componentBounds.second;
                        }
                        Bound indexBoundLower = new Bound(lowerBoundComponents, lowerBoundOperator);
                        // The upper bound mirrors this from endAt with the bound directions
                        // swapped, and yields <= or < below.
                        ArrayList<Options2> upperBoundComponents = new ArrayList<Options2>();
                        boolean upperBoundOperator = true;
                        for (IndexSpec indexSegment2 : (List<IndexSpec>) indexDefinition.getDirectionalSegments()) {
                            Pair<Options2, Boolean> componentBounds2;
                            if (MessageBuilder.sameKind(indexSegment2.kind, 1)) {
                                componentBounds2 = target2.getDescendingBound(indexSegment2, target2.endAt);
                            } else {
                                componentBounds2 = target2.getAscendingBound(indexSegment2, target2.endAt);
                            }
                            upperBoundComponents.add(componentBounds2.first);
                            upperBoundOperator &= componentBounds2.second;
                        }
                        Bound indexBoundUpper = new Bound(upperBoundComponents, upperBoundOperator);
                        ParcelHelper.logMessage(1, "tf2", "Using index '%s' to execute '%s' (Arrays: %s, Lower bound: %s, Upper bound: %s)",
                                indexDefinition, target2, arrayValues, indexBoundLower, indexBoundUpper);
                        Object[] lowerBoundValues = IndexManager.encodeValues(indexDefinition, target2, indexBoundLower.items);
                        String lowerBoundOperatorString = indexBoundLower.inclusive ? ">=" : ">";
                        Object[] upperBoundValues = IndexManager.encodeValues(indexDefinition, target2, upperBoundComponents);
                        String upperBoundOperatorString =  upperBoundOperator ? "<=" : "<";
                        Object[] notInValues = IndexManager.encodeValues(indexDefinition, target2, equalityFilters);
                        int indexId = indexDefinition.indexId;
                        // One SELECT is generated per pair of array value and bound value, joined
                        // with UNION. With 2 bound values and 3 array values, clausesSize is 6;
                        // without array values, arraySize is 1 and clausesSize equals the larger
                        // bound count.
                        final int arraySize = (arrayValues != null) ? arrayValues.size() : 1;
                        final int clausesSize = Math.max(lowerBoundValues.length, upperBoundValues.length) * arraySize;
                        StringBuilder filterSql = new StringBuilder();
                        filterSql.append("SELECT document_key, directional_value").append(" FROM index_entries").append(" WHERE index_id = ?").append(" AND uid = ?").append(" AND array_value = ?").append(" AND directional_value ").append(lowerBoundOperatorString).append(" ? AND directional_value ").append(upperBoundOperatorString).append(" ? ");
                        filterSql = BytesUtil.repeatSequence(filterSql, clausesSize, " UNION ");
                        // When NOT IN values exist, the union is wrapped in an outer SELECT that
                        // drops rows whose directional_value equals one of them.
                        if (notInValues != null) {
                            StringBuilder extraFilters = new StringBuilder();
                            extraFilters.append("SELECT document_key, directional_value").append(" FROM (");
                            extraFilters.append(filterSql);
                            extraFilters.append(")");
                            extraFilters.append(" WHERE directional_value").append(" NOT IN (").append(BytesUtil.repeatSequence("?", notInValues.length, ", ")).append(")");
                            filterSql = extraFilters;
                        }
                        // clauseIndex is the bound count per array value. Clause i binds array
                        // value i / clauseIndex and bound i % clauseIndex, so with clauseIndex 2,
                        // clause 3 uses array value 1 and bound 1.
                        int clauseIndex = clausesSize / ((arrayValues != null) ? arrayValues.size() : 1);
                        final int valuesSize = 5;
                        final int filterValuesSize = (notInValues != null) ? notInValues.length : 0;
                        // Each clause binds five values in placeholder order (index id, uid, array
                        // value bytes, lower bound, upper bound); the NOT IN values follow at the
                        // end.
                        Object[] referenceValues = new Object[valuesSize * clausesSize + filterValuesSize];
                        int referenceIndex = 0;
                        for (int i = 0; i < clausesSize; ++i) {
                            referenceValues[referenceIndex++] = indexId;
                            referenceValues[referenceIndex++] = indexManager2.uid;
                            // Without array values, the clause matches rows whose array_value
                            // equals EMPTY_BYTES.
                            byte[] arrayValueBytes = IndexManager.EMPTY_BYTES;
                            if (arrayValues != null) {
                                Options2 val = arrayValues.get(i / clauseIndex);
                                ProtoWriter outputStream = new ProtoWriter();
                                ProtoWriter.Directional el = outputStream.forKind(1);
                                Serializer.writeIndexValue(val, el);
                                el.finish();
                                ProtoWriter.Output encoded = outputStream.output;
                                // Only the bytes written up to the output position are kept, not
                                // the whole buffer.
                                arrayValueBytes = Arrays.copyOf(encoded.buffer, encoded.position);
                            }
                            referenceValues[referenceIndex++] = arrayValueBytes;
                            referenceValues[referenceIndex++] = lowerBoundValues[i % clauseIndex];
                            referenceValues[referenceIndex++] = upperBoundValues[i % clauseIndex];
                        }
                        if (notInValues != null) {
                            for (Object referenceValue : notInValues) {
                                referenceValues[referenceIndex++] = referenceValue;
                            }
                        }
                        // The SQL and its arguments are packed into one array and split again, so
                        // sqlStatements and rawValues stay in matching order across sub-targets.
                        ArrayList<Object> queryArgs = new ArrayList<Object>();
                        queryArgs.add(filterSql.toString());
                        queryArgs.addAll(Arrays.asList(referenceValues));
                        Object[] allScanBounds1 = queryArgs.toArray();
                        sqlStatements.add(String.valueOf(allScanBounds1[0]));
                        rawValues.addAll(Arrays.asList(allScanBounds1).subList(1, allScanBounds1.length));
                    }
                    // Sub-target queries are combined with UNION and sorted by directional value,
                    // then key. The order is ascending when the last order-by's sign is kind 1 and
                    // descending otherwise; DISTINCT then collapses keys returned by several
                    // branches.
                    String indexSql = TextUtils.join(" UNION ", sqlStatements) + "ORDER BY directional_value, document_key " +
                            (MessageBuilder.sameKind(((SignedValue) target.orderBys.get(target.orderBys.size() - 1)).sign, 1) ? "asc " : "desc ");
                    String fullSql = MessageBuilder.concat("SELECT DISTINCT document_key FROM (", indexSql, ")");
                    // A limit of -1 means no limit, so no LIMIT clause is added.
                    if (target.limit != -1) {
                        fullSql += " LIMIT " + target.limit;
                    }
                    // Queries needing 1000 or more bind values are rejected before the statement
                    // is prepared.
                    Checks.checkState(rawValues.size() < 1000, "Cannot perform query with more than 999 bind elements");
                    FusedLocationSource statement = indexManager2.db.prepare(fullSql);
                    statement.bind(rawValues.toArray());
                    indexResults = new ArrayList<DocumentKey>();
                    Cursor cursor = statement.query();
                    try {
                        while (cursor.moveToNext()) {
                            ResourcePath path3 = ResourcePath.fromString(cursor.getString(0));
                            indexResults.add(new DocumentKey(path3));
                        }
                    } catch (Throwable th) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    cursor.close();
                    ParcelHelper.logMessage(1, "tf2", "Index scan returned %s documents", indexResults.size());
                }
                Checks.checkState(indexResults != null, "index manager must return results for partial and full indexes.");
                // The scanned keys are turned into documents and filtered by the query.
                // appendRemainingResults then tops them up from the smallest offset among the
                // indexes found for the sub-targets.
                ItemSpec remoteKeys = ((FusedLocationSource) queryEngine.documentsView).getDocuments(indexResults);
                IndexManager indexManager3 = (IndexManager) queryEngine.indexManager;
                List<Target> subTargets3 = indexManager3.getSubTargets(target);
                List<IndexDefinition> matchingIndexes = new ArrayList<IndexDefinition>();
                TargetData targetData;
                for (Target subTarget : subTargets3) {
                    IndexDefinition definition2 = indexManager3.getFieldIndex(subTarget);
                    if (definition2 != null) {
                        matchingIndexes.add(definition2);
                    }
                }
                targetData = IndexManager.getMinOffset(matchingIndexes);
                OrderedSet localMatches = QueryContext.applyQuery(request, remoteKeys);
                indexResults.size();
                DocumentType contextComparatorLowerThanMax = targetData.readTime;
                results = queryEngine.appendRemainingResults(localMatches, request, targetData);
            }
        }
        if (results == null) {
            // Reuse needs a filtering query and a known limbo-free version. The previous matches
            // are filtered again, and documents read after that version are appended.
            if (!request.matchesAllDocuments() && !lastLimboFreeSnapshotVersion.equals(DocumentType.NONE)) {
                OrderedSet localMatches = QueryContext.applyQuery(request, ((FusedLocationSource) queryEngine.documentsView).getDocuments(targetKeys));
                targetKeys.entries.size();
                ParcelHelper.logMessage(1, "QueryEngine", "Re-using previous result from %s to execute query: %s", lastLimboFreeSnapshotVersion.toString(), request.toString());
                TargetData noOffset = TargetData.NONE;
                OptionKey v = lastLimboFreeSnapshotVersion.timestamp;
                long time = v.seconds;
                int lastChangedTime = v.nanos;
                // The read offset starts one nanosecond after the version, carrying into seconds:
                // 10 s and 999999999 ns become 11 s and 0 ns, while 10 s and 5 ns become 10 s and
                // 6 ns.
                if (lastChangedTime + 1 == 1000000000) {
                    lastChangedTime = 0;
                    time++;
                } else {
                    lastChangedTime++;
                }
                DocumentType contextComparatorLowerThanMax = new DocumentType(new OptionKey(time, lastChangedTime));
                DocumentKey key = DocumentKey.empty();
                results = queryEngine.appendRemainingResults(localMatches, request, new TargetData(contextComparatorLowerThanMax, key, -1));
            }
            // Queries that match all documents, or have neither usable indexes nor a reusable
            // result, fall back to scanning the whole collection from TargetData.NONE.
            if (results == null) {
                ComponentHelper scanner = new ComponentHelper(24);
                ParcelHelper.logMessage(1, "QueryEngine", "Using full collection scan to execute query: %s", request.toString());
                results = ((FusedLocationSource) queryEngine.documentsView).getDocumentsMatchingQuery(request, TargetData.NONE, scanner);
            }
        }
        // The returned object carries the results together with the keys the target matched before
        // this call.
        return new SchemaMigrator(results, 17, targetKeys);
    }

    /**
     * Replaces the anchor slots with the owner's index manager, refresher and processor, and
     * builds the documents view from the processor in primaryRadii. It then hands the view and
     * index manager to the QueryContext in tertiaryRadii and marks it initialized. primaryAnchors
     * must hold a MigrationDatabase, and primaryRadii a FusedQueryProcessor, beforehand.
     */
    public void initialize(QueryKey indexOwnerId) {
        MigrationDatabase indexBackfiller = (MigrationDatabase) this.primaryAnchors;
        IndexManager indexManager = indexBackfiller.getIndexManager(indexOwnerId);
        this.secondaryAnchors = indexManager;
        this.tertiaryAnchors = indexBackfiller.getRefresher(indexOwnerId, indexManager);
        FusedQueryProcessor blueprint = indexBackfiller.getProcessor(indexOwnerId);
        this.quaternaryAnchors = blueprint;
        FusedQueryProcessor processor = (FusedQueryProcessor) this.primaryRadii;
        IndexManager currentIndexManager = (IndexManager) this.secondaryAnchors;
        this.secondaryRadii = new FusedLocationSource(processor, (IndexRefresher) this.tertiaryAnchors, blueprint, currentIndexManager);
        // The processor gets the same index manager that the documents view and the QueryContext
        // use.
        processor.indexManager = currentIndexManager;

        QueryContext queryEngine = (QueryContext) this.tertiaryRadii;
        FusedLocationSource documentsView = (FusedLocationSource) this.secondaryRadii;
        IndexManager indexManager2 = (IndexManager) this.secondaryAnchors;
        queryEngine.documentsView = documentsView;
        queryEngine.indexManager = indexManager2;
        queryEngine.initialized = true;
    }

    // Leaves every slot unset.
    public QueryCoordinator(int variant) {}
}
