package unnamed;

/**
 * The rest of a suspended computation, handed from step to step of a coroutine (the program's
 * copy of Kotlin's Continuation). Its users only pass it on.
 */
public interface Continuation2 {
}
