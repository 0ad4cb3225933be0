/*
 * Value key made of a name and two ints, with equality and hash code over all three fields.
 */
package unnamed;

import java.util.Objects;

public final class VersionKey {
	public final int major;
	public final int minor;
	public final String name;

	public VersionKey(String name, int major, int minor) {
		this.major = major;
		this.minor = minor;
		this.name = name;
	}

	@Override
	public final boolean equals(Object object) {
		// Objects.equals lets a null name equal another null name.
		if (!(object instanceof VersionKey)) {
			return false;
		} else {
			VersionKey other = (VersionKey) object;
			return this.major == other.major && this.minor == other.minor && Objects.equals(this.name, other.name);
		}
	}

	@Override
	public final int hashCode() {
		// Standard 31-multiplier hash; for example, major 1, minor 2 and a null name give
		// (1*31+2)*31+0 = 1023.
		int result = this.major;
		result = result * 31 + this.minor;
		result *= 31;
		result += Objects.hashCode(this.name);
		return result;
	}

	@Override
	public final String toString() {
		// Fields are printed under the labels a, b and c in order; for example, VersionKey("x", 1,
		// 2) prints VersionKey[a=1, b=2, c=x].
		Object[] values = new Object[]{this.major, this.minor, this.name};
		String[] names;
		if ("a;b;c".length() == 0) {
			names = new String[0];
		} else {
			names = "a;b;c".split(";");
		}

		StringBuilder result = new StringBuilder();
		result.append(VersionKey.class.getSimpleName()).append("[");
		for (int i = 0; i < names.length; i++) {
			result.append(names[i]);
			result.append("=");
			result.append(values[i]);
			if (i != names.length - 1) {
				result.append(", ");
			}
		}
		return result.append("]").toString();
	}
}
