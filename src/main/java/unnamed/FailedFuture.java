/*
 * Holds the throwable a future failed with; the constructor throws NullPointerException for a null
 * failure through getClass, and class loading builds one instance with a fixed message.
 */
package unnamed;

public final class FailedFuture
{
    public final Throwable failure;
    
    static {
        new FailedFuture(new FailureThrowable("Failure occurred while trying to finish a future.", 1));
    }
    
    public FailedFuture(final Throwable failure) {
        final boolean generateCauses = Subscriber.generateCancellationCauses;
        failure.getClass();
        this.failure = failure;
    }
}
