/*
 * Pairs a policy name with its raw configuration map and compares and hashes instances by both
 * values.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

public final class PolicyConfig
{
	public final String policyName;
	public final Map rawConfigValue;

	public PolicyConfig(String policyName, Map rawConfigValue)
	{
		// Both arguments go through Checks.checkNotNull before they are stored.
		Checks.checkNotNull(policyName, "policyName");
		this.policyName = policyName;
		Checks.checkNotNull(rawConfigValue, "rawConfigValue");
		this.rawConfigValue = (Map) rawConfigValue;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other instanceof PolicyConfig)
		{
			PolicyConfig that = (PolicyConfig) other;
			return this.policyName.equals(that.policyName) && this.rawConfigValue.equals(that.rawConfigValue);
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal configs get equal hashes.
		return Arrays.hashCode(new Object[]{this.policyName, this.rawConfigValue});
	}

	@Override
	public final String toString()
	{
		FlagBuilder toStringHelper = ObjectToString.toStringHelper(this);
		// FlagBuilder.add takes the value first and its label second.
		toStringHelper.add(this.policyName, "policyName");
		toStringHelper.add(this.rawConfigValue, "rawConfigValue");
		return toStringHelper.toString();
	}
}
