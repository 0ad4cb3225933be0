package unnamed;

/** The secondary source a TimedRequest falls back on. */
public interface Fallback {
}
