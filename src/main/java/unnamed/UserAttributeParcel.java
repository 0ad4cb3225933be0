/*
 * Holds one named user attribute with a timestamp and origin, whose value is a Long, Double,
 * String or none, and writes it to a Parcel as numbered fields. The value constructor puts the
 * value into one typed field. The field-by-field constructor takes the stored fields directly and
 * widens a version 1 float. getValue reads the typed fields back in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

public final class UserAttributeParcel extends AbstractParcelable {

    public static final Parcelable.Creator<UserAttributeParcel> CREATOR =
            new ParcelableCreator(27);
    public final int version;

    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserAttributeParcel(long timestamp, Object value, String name, String source) {
        Preconditions.checkNotEmpty(name);

        // Instances built from a value always carry version 2, so only the field-by-field
        // constructor ever takes the float path.
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = source;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Any other type, such as an Integer, is rejected: after logging, throw null raises a
            // NullPointerException, so no instance is created.
            Logger3.fail("User attribute given of un-supported type");
            throw null;
        }
    }

    public final Object getValue() {
        // The value constructor sets at most one typed field. If the field-by-field constructor
        // sets several, the first non-null in the order long, double, string wins.
        if (this.longValue != null) {
            return this.longValue;
        } else if (this.doubleValue != null) {
            return this.doubleValue;
        } else if (this.stringValue != null) {
            return this.stringValue;
        } else {
            return null;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns a start position that finishHeader needs to close the header after
        // all fields are written.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        ParcelWriter.writeString(dest, 2, name);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(this.timestamp);
        Long longValue = this.longValue;
        // Numeric fields are written only when set, so an absent value leaves no field 4 or 8 in
        // the parcel. Each writeHeader gives the field number and the payload size in bytes: 4 for
        // the int, 8 for long and double.
        if (longValue != null) {
            ParcelWriter.writeHeader(dest, 4, 8);
            dest.writeLong(longValue);
        }
        ParcelWriter.writeString(dest, 6, stringValue);
        ParcelWriter.writeString(dest, 7, origin);
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            ParcelWriter.writeHeader(dest, 8, 8);
            dest.writeDouble(doubleValue);
        }
        ParcelWriter.finishHeader(dest, start);
    }

    public UserAttributeParcel(
            int version,
            String name,
            long timestamp,
            Long longValue,
            Float floatValue,
            String stringValue,
            String origin,
            Double doubleValue) {
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        Double doubleVal = null;
        // Version 1 carries the value as a Float, widened here so 1.5f becomes 1.5, and the
        // doubleValue argument is ignored. Other versions keep doubleValue as given.
        if (version == 1) {
            if (floatValue != null) {
                doubleVal = floatValue.doubleValue();
            } else {
                doubleVal = null;
            }
            this.doubleValue = doubleVal;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttributeParcel(UserPropertyData entry) {
        this(entry.timestamp, entry.value, entry.name, entry.origin);
    }
}
