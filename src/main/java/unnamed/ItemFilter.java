/*
 * A single test that decides whether a FilterItem is kept.
 */
package unnamed;

public interface ItemFilter {
    boolean accepts(FilterItem item);
}
