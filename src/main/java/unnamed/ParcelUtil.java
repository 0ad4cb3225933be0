/*
 * A static helper only, never instantiated. A reader must check the leading int before reading any
 * of the value's fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes values for binder calls in the maps service's format. */
public final class ParcelUtil {
    private ParcelUtil() {
    }

    /** A presence flag (0 for null, 1 otherwise) followed by the value's own fields. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        // Flags 0 writes the value as a plain value, not as a return value.
        value.writeToParcel(parcel, 0);
    }
}
