/*
 * An immutable pair, set once in the constructor, that travels with a request; it has no behaviour
 * of its own.
 */
package unnamed;

/**
 * The app a measurement service request is made for: its package name, and whether the request
 * may wait for the service to be bound (false: answer now).
 */
public final class ConditionalFilter {
    public final String appId;
    public final boolean waitForService;

    public ConditionalFilter(String appId, boolean waitForService) {
        this.appId = appId;
        this.waitForService = waitForService;
    }
}
