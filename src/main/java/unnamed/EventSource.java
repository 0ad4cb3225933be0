/*
 * Adds nothing to Target; the constructor only passes the resource path on.
 */
package unnamed;

/** A query target that a listener starts on; the local store gives it a target id. */
public class EventSource extends Target {
    public EventSource(ResourcePath path) {
        super(path);
    }
}
