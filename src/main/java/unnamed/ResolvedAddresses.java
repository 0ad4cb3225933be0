/*
 * An immutable value of resolved addresses, their attributes and an optional load-balancing policy
 * config, compared and hashed by all three fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ResolvedAddresses {
    public final List<Object> addresses;

    public final Attributes attributes;

    public final Object loadBalancingPolicyConfig;

    public ResolvedAddresses(List<Object> list, Attributes attributes, Object object) {
        Preconditions.checkNotNull(list, "addresses");
        // The list is copied into a fresh list and wrapped read-only, so later changes to the
        // caller's list are not seen and mutating the field throws UnsupportedOperationException.
        // This copy runs before attributes is checked.
        this.addresses = Collections.unmodifiableList(new ArrayList<Object>(list));
        Preconditions.checkNotNull(attributes, "attributes");
        this.attributes = attributes;
        this.loadBalancingPolicyConfig = object;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResolvedAddresses)) {
            return false;
        }
        ResolvedAddresses resolvedAddresses = (ResolvedAddresses) obj;
        return MiscUtils.equalsNullable(this.addresses, resolvedAddresses.addresses)
                && MiscUtils.equalsNullable(this.attributes, resolvedAddresses.attributes)
                && MiscUtils.equalsNullable(this.loadBalancingPolicyConfig, resolvedAddresses.loadBalancingPolicyConfig);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields, in the same order that equals compares them; a null config
        // is allowed.
        return Arrays.hashCode(new Object[]{this.addresses, this.attributes, this.loadBalancingPolicyConfig});
    }

    @Override
    public final String toString() {
        // Each field is added in declaration order, with the value first and then the label.
        FlagBuilder simpleClassName = ObjectToString.toStringHelper(this);
        simpleClassName.add(this.addresses, "addresses");
        simpleClassName.add(this.attributes, "attributes");
        simpleClassName.add(this.loadBalancingPolicyConfig, "loadBalancingPolicyConfig");
        return simpleClassName.toString();
    }


}
