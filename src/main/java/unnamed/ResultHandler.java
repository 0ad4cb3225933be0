/*
 * Abstract callback whose subclasses handle one LinkedMapEntry per call.
 */
package unnamed;

public abstract class ResultHandler {
    public abstract void handle(LinkedMapEntry linkedMapEntry);
}
