package unnamed;

/**
 * Minimal queue contract: offer to add, poll to take, plus clear and isEmpty.
 */
public interface MutableQueue {
    void clear();

    boolean isEmpty();

    boolean offer(Object obj);

    Object poll();
}
