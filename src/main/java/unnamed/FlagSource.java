package unnamed;

/** Reads named configuration values (Google services flags) as text. */
public interface FlagSource {
    /** The value stored under name, or null when it cannot be read. */
    Object readGservicesValue(String name);
}
