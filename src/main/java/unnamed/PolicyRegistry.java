package unnamed;

/**
 * The policies a channel can use, looked up by the name a service config gives them.
 */
public interface PolicyRegistry {
    /** The policy registered under policyName, or null when there is none. */
    Policy getPolicy(String policyName);
}
