package unnamed;

/**
 * An element of a coroutine context, such as a job; CoroutineContext.get(key) returns the element
 * stored under a key, or null.
 */
public interface ContextElement {
}
