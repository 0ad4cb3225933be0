/*
 * Immutable triple of document-key sets, for additions, modifications and removals, describing how
 * one remote event altered a target's results.
 */
package unnamed;

/** What one remote event changed in a target's results: keys added, modified and removed. */
public final class ChangeSet {
    public final OrderedSet addedDocuments;
    public final OrderedSet modifiedDocuments;
    public final OrderedSet removedDocuments;

    public ChangeSet(OrderedSet addedDocuments, OrderedSet modifiedDocuments, OrderedSet removedDocuments) {
        this.addedDocuments = addedDocuments;
        this.modifiedDocuments = modifiedDocuments;
        this.removedDocuments = removedDocuments;
    }
}
