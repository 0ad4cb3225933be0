/*
 * Pairs a MessageDigest with its own Provider instance, which getProvider returns as this
 * ItemSource's provider.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestHolder implements ItemSource {
	public final MessageDigest digest;
	public final Provider state = new Provider();
	public DigestHolder(MessageDigest d) {
		digest = d;
	}

	@Override
	public final Provider getProvider() {
		return state;
	}
}
