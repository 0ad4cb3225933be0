/*
 * Immutable pairing of a FilterFlow key with its FlowValue.
 */
package unnamed;

public final class ResolverPair {
  public final FilterFlow classKey;
  public final FlowValue value;

  public ResolverPair(FilterFlow key, FlowValue value) {
    this.classKey = key;
    this.value = value;
  }
}
