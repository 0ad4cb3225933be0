/*
 * Interface extending BaseMarker with no members of its own.
 */
package unnamed;

public interface ParcelableMarker extends BaseMarker {
}
