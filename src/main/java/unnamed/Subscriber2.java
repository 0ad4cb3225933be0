package unnamed;

/** The subscriber a ResultCallback2 acts on. */
public interface Subscriber2 {
}
