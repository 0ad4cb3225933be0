package unnamed;

import java.util.Map;

/**
 * Base class for a named policy. Its string form reports the policy name together with
 * a fixed priority of 5 and availability set to true.
 */
public abstract class Policy {
    /**
     * Creates a new selector for this policy.
     * @param clientConfig The configuration passed to the selector
     * @return A new {@link Selector}
     */
    public abstract Selector createSelector(MiscUtils clientConfig);

    /**
     * Returns the name of this policy.
     *
     * @return The policy name.
     */
    public abstract String getPolicyName();

    /**
     * Creates a plan from the provided parameters.
     *
     * @param params A map containing the parameters for creating the plan
     * @return the parsed config, or the error that explains why there is none
     */
    public abstract PolicyResult createPlan(Map params);


    /**
     * Equality is identity-based.
     */
    @Override
    public final boolean equals(Object obj) {
        // hashCode is not overridden, so Object's identity hash stays consistent with this final
        // equals.
        return this == obj;
    }

    @Override
    public final String toString() {
        // Priority 5 and availability true are constants here, not per-policy values; toString is
        // final, so subclasses cannot change them.
        FlagBuilder flagConfig = ObjectToString.toStringHelper(this);
        flagConfig.add(getPolicyName(), "policy");
        flagConfig.add(5, "priority");
        flagConfig.add(true, "available");
        return flagConfig.toString();
    }

}
