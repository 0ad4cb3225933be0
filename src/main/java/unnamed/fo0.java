/*
 * Takes one value with a Kotlin Continuation, as a suspend call does.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface fo0 {
    Object d(Object value, Continuation continuation);
}
