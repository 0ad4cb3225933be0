package unnamed;

/** The owner of a ScanState. */
public interface ScanOwner {
}
