package unnamed;

/** Produces a value. */
public interface ValueProducer {

  Object produce();
}
