/*
 * Carries the requesting object back with the deferred deep link answer.
 */
package unnamed;

/**
 * Answer of the deferred deep link request; target is the ReferrerHandler that asked.
 */
public final class ResponseCallback {
    public final Object target;

    public ResponseCallback(Object target) {
        this.target = target;
    }
}
