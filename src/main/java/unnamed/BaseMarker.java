package unnamed;

/** A marker type; see ParcelableMarker. */
public interface BaseMarker {
}
