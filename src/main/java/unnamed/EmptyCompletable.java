/*
 * Shared completion source that ends at once: every subscriber gets a no-op disposable, then
 * completion, and never an error.
 */
package unnamed;

public final class EmptyCompletable extends CompletionSource {
    public static final EmptyCompletable INSTANCE = new EmptyCompletable();

    @Override
    public final void subscribeActual(CompletionObserver emitter) {
        emitter.onSubscribe(NoopQueueDisposable.INSTANCE);
        emitter.onComplete();
    }
}
