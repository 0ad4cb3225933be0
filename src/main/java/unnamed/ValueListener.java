package unnamed;

/** The listener a NamedValue carries. */
public interface ValueListener {
}
