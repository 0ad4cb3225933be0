/*
 * The result of parsing a policy config. One constructor sets config and the other sets the error
 * status. toString shows the error when there is one, and the config otherwise.
 */
package unnamed;

/**
 * Either a parsed policy config or the status that explains why there is none; exactly one of
 * config and error is set.
 */
public final class PolicyResult {
    public final Object config;
    public final PendingTask error;

    public PolicyResult(Object config) {
        this.config = config;
        this.error = null;
    }

    public PolicyResult(PendingTask error) {
        this.config = null;
        this.error = error;
    }

    @Override
    public String toString() {
        return error != null ? "PolicyResult{error=" + error + "}" : "PolicyResult{config=" + config + "}";
    }
}
