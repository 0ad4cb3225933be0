/*
 * Contract for combining two Options2 values, or one Options2 with a single OptionsEntry.
 */
package unnamed;

public interface Combiner {
    Options2 merge(Options2 options2, Options2 options22);

    Options2 mergeWith(Options2 options2, OptionsEntry entry);
}
