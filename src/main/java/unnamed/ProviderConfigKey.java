/*
 * Pairs a Policy with a config object to form a value key. Equality and hash use both fields, and
 * either field may be null.
 */
package unnamed;

import java.util.Arrays;

public final class ProviderConfigKey {
    public final Policy provider;
    public final Object config;

    public ProviderConfigKey(Policy provider, Object config) {
        this.provider = provider;
        this.config = config;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class rather than instanceof, so a key never equals an object
        // of another type.
        if (o == null || getClass() != o.getClass()) return false;

        ProviderConfigKey that = (ProviderConfigKey) o;
        return SearchHelpers.objectsEqual(provider, that.provider) && SearchHelpers.objectsEqual(config, that.config);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys hash alike.
        return Arrays.hashCode(new Object[] { provider, config });
    }

    @Override
    public final String toString() {
        FlagBuilder h = ObjectToString.toStringHelper(this);
        h.add(provider, "provider");
        h.add(config, "config");
        return h.toString();
    }
}
