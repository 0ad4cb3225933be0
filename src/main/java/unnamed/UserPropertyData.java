/*
 * An immutable record of one property: the origin that set it, its name, its timestamp and its
 * value, whose type the field leaves open.
 */
package unnamed;

/** A user property as the measurement code stores it (see UserAttributeParcel). */
public final class UserPropertyData {
    public final String origin;
    public final String name;
    public final long timestamp;
    public final Object value;

    public UserPropertyData(String origin, String name, long timestamp, Object value) {
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }
}
