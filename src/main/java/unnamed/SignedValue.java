package unnamed;

/**
 * Pairs a field path (FieldRef) with a sign. toString adds a leading minus for any sign other than 1.
 */
public final class SignedValue {
  public final int sign;

  public final FieldRef name;

  public SignedValue(int sign, FieldRef name) {
    this.sign = sign;
    this.name = name;
  }

  @Override public final boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof SignedValue)) return false;
    SignedValue that = (SignedValue) o;
    // name must be non-null, because equals and hashCode call it directly.
    return (this.sign == that.sign) && (this.name.equals(that.name));
  }

  @Override public final int hashCode() {
    int result = 29;
    result = (31 * result) + MessageBuilder.ordinal(sign);
    result = (31 * result) + name.hashCode();
    return result;
  }

  @Override public final String toString() {
    if (sign == 1) {
      return name.canonicalString();
    } else {
      return "-" + name.canonicalString();
    }
  }
}
