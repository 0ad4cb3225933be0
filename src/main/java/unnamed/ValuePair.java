/*
 * Holds a route segment and a label taken from a SchemaMigrator.
 */
package unnamed;

public final class ValuePair {

    public final RouteSegment firstValue;
    public final String secondValue;

    public ValuePair(SchemaMigrator builder) {
        this.firstValue = (RouteSegment) builder.segment;
        this.secondValue = (String) builder.label;
    }

}
