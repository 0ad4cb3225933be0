/*
 * Rebuilds objects from parcels for whichever class kind selects, and newArray makes arrays of
 * that class. Kind 4 reads two plain parcel values in a fixed order. The other kinds read a
 * safe-parcel object: validate the object header to find where it ends, loop reading field headers
 * and dispatching on field id, skip unknown ids, then check that reading stopped exactly at the
 * end. Fields missing from the parcel keep the defaults set before the loop.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * The CREATOR of several parcelable classes; kind tells which one it rebuilds. Kind 4 is the
 * review info (SavedStateBase): it reads back what SavedStateBase.writeToParcel wrote, the
 * confirmation intent and then noOp as an int, and makes a ReviewDetails of them.
 * Kinds 5 ModuleVersion, 12 MediaEvent, 22 StatusResult, 24 ParcelableMetadata and 27
 * UserAttributeParcel read back the safe-parcel fields their writeToParcel writes (unknown fields
 * are skipped).
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Fixed for each creator instance. Only 4, 5, 12, 22, 24 and 27 are supported; any other kind
     * throws in both methods.
     */
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 4: {
                // The order must match the writer: the PendingIntent first, then the flag as an
                // int, where non-zero means true. PendingIntent's class loader is used to resolve
                // the parcelable's class.
                PendingIntent confirmationIntent =
                        parcel.readParcelable(PendingIntent.class.getClassLoader());
                boolean noOp = parcel.readInt() != 0;
                return new ReviewDetails(confirmationIntent, noOp);
            }
            case 5: {
                // validateObjectHeader returns the parcel position where this object's data ends,
                // and the loop reads fields until it gets there.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String name = null;
                // -1 marks a version code or version that is absent from the parcel, so it can be
                // told apart from a real 0.
                int versionCode = -1;
                long version = -1;
                boolean fullyRolledOut = false;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: name = SafeParcelReader.createString(parcel, header); break;
                        case 2: versionCode = SafeParcelReader.readInt(parcel, header); break;
                        case 3: version = SafeParcelReader.readLong(parcel, header); break;
                        case 4: fullyRolledOut = SafeParcelReader.readBoolean(parcel, header); break;
                        // An unknown id is skipped by the size in its header, so a parcel carrying
                        // extra fields still reads.
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                // Throws unless the position is exactly at end, so a field that overran fails here
                // instead of misreading whatever comes next.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ModuleVersion(name, versionCode, version, fullyRolledOut);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // All eight fields are optional: the times default to 0, the flag to false and the
                // rest to null.
                long timeMillis = 0;
                long durationMillis = 0;
                boolean enabled = false;
                String name = null;
                String tag = null;
                String category = null;
                Bundle extras = null;
                String source = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: timeMillis = SafeParcelReader.readLong(parcel, header); break;
                        case 2: durationMillis = SafeParcelReader.readLong(parcel, header); break;
                        case 3: enabled = SafeParcelReader.readBoolean(parcel, header); break;
                        case 4: name = SafeParcelReader.createString(parcel, header); break;
                        case 5: tag = SafeParcelReader.createString(parcel, header); break;
                        case 6: category = SafeParcelReader.createString(parcel, header); break;
                        case 7: extras = SafeParcelReader.createBundle(parcel, header); break;
                        case 8: source = SafeParcelReader.createString(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor arguments are in field-id order, 1 to 8.
                return new MediaEvent(timeMillis, durationMillis, enabled, name, tag, category, extras, source);
            }
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Only field 1 is read, through Status.CREATOR; if it is missing, status stays
                // null.
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) == 1) {
                        // Reads the nested Status within the bounds of the field's size, using the
                        // creator it is given.
                        status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StatusResult(status);
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Fields are read by id, but the constructor takes time, count and label, that is
                // fields 2, 3 and then 1.
                String label = null;
                long time = 0;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: label = SafeParcelReader.createString(parcel, header); break;
                        case 2: time = SafeParcelReader.readLong(parcel, header); break;
                        case 3: count = SafeParcelReader.readInt(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ParcelableMetadata(time, count, label);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // The boxed Long, Float and Double stay null when their field is absent, so
                // absence can be told apart from zero; version and timestamp default to 0.
                int version = 0;
                String name = null;
                long timestamp = 0;
                Long longValue = null;
                Float floatValue = null;
                String stringValue = null;
                String origin = null;
                Double doubleValue = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: version = SafeParcelReader.readInt(parcel, header); break;
                        case 2: name = SafeParcelReader.createString(parcel, header); break;
                        case 3: timestamp = SafeParcelReader.readLong(parcel, header); break;
                        // The Object readers give boxed values, with the same header-based size
                        // check as the primitive readers.
                        case 4: longValue = SafeParcelReader.readLongObject(parcel, header); break;
                        case 5: floatValue = SafeParcelReader.readFloatObject(parcel, header); break;
                        case 6: stringValue = SafeParcelReader.createString(parcel, header); break;
                        case 7: origin = SafeParcelReader.createString(parcel, header); break;
                        case 8: doubleValue = SafeParcelReader.readDoubleObject(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new UserAttributeParcel(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
            }
            default:
                // Thrown for any kind outside the six cases, so a creator built with a wrong kind
                // fails on its first use.
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Each array's element type follows the kind, so callers can store that kind's objects in
        // it.
        switch (this.kind) {
            case 4:
                return new SavedStateBase[size];
            case 5:
                return new ModuleVersion[size];
            case 12:
                return new MediaEvent[size];
            case 22:
                return new StatusResult[size];
            case 24:
                return new ParcelableMetadata[size];
            case 27:
                return new UserAttributeParcel[size];
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }
}
