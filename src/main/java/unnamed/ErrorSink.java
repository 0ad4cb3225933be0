/*
 * Narrows Continuation2 to one entry point; a failure arrives wrapped as a value, not thrown.
 */
package unnamed;

/**
 * A continuation that can be resumed: it takes the result of what it waited for, either the
 * value itself or an ErrorWrapper holding the failure.
 */
public interface ErrorSink extends Continuation2 {
    void resumeWith(Object result);
}
