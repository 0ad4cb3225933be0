/*
 * Holds the three parts that every kind of pending document write shares, set once through the
 * constructor and then read directly by subclasses.
 */
package unnamed;

import java.util.ArrayList;

/** A pending local write to one document: its key, the condition it needs, its field transforms. */
public abstract class Mutation {
    public final DocumentKey key;
    public final Object precondition;
    public final ArrayList fieldTransforms;

    public Mutation(DocumentKey key, Object precondition, ArrayList fieldTransforms) {
        this.key = key;
        this.precondition = precondition;
        this.fieldTransforms = fieldTransforms;
    }
}
