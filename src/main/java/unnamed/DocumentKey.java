/*
 * Value type wrapping a path object; equality, hashing, ordering and printing all go through
 * path.toString(), so keys whose paths differ in type but print the same text are equal.
 */
package unnamed;

/** Names one document by its path ("collection/id/..."); keys sort by path. */
public final class DocumentKey implements Comparable<DocumentKey> {
    public static final OrderedSet EMPTY_KEY_SET = new OrderedSet();

    public final Object path;

    public DocumentKey(Object path) {
        this.path = path;
    }

    public static DocumentKey empty() {
        return new DocumentKey("");
    }

    @Override
    public int compareTo(DocumentKey other) {
        // String comparison goes char by char: "a/b" sorts before "a/c", and "a" before "a/b".
        return path.toString().compareTo(other.path.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && path.toString().equals(((DocumentKey) o).path.toString());
    }

    @Override
    public int hashCode() {
        return path.toString().hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
