/*
 * Value type that pairs a network type with a mobile subtype. Both fields may be null. Equality
 * and hashing compare the two fields by value.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype;

public final class NetworkConnectionInfo extends ConnectionInfo {
  public final NetworkType networkType;
  public final MobileSubtype mobileSubtype;

  public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ConnectionInfo) {
      NetworkConnectionInfo that = (NetworkConnectionInfo) o;
      // A null field equals only a null field; otherwise the comparison uses the field's own
      // equals.
      return (this.networkType == null
              ? that.networkType == null
              : this.networkType.equals(that.networkType))
          && (this.mobileSubtype == null
              ? that.mobileSubtype == null
              : this.mobileSubtype.equals(that.mobileSubtype));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seeds with 1000003, XORs in the network type hash (0 when null), multiplies by 1000003, then
    // XORs in the subtype hash (0 when null).
    int h = 1000003;
    h ^= (networkType == null) ? 0 : networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{" + "networkType=" + networkType + ", mobileSubtype=" + mobileSubtype + "}";
  }
}
