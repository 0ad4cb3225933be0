package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of several parcelable classes; kind tells which one it rebuilds. Kind 4 is the
 * review info (SavedStateBase): it reads back what SavedStateBase.writeToParcel wrote, the
 * confirmation intent and then noOp as an int, and makes a ReviewDetails of them.
 * The other kinds (5 ModuleVersion, 12 MediaEvent, 22 StatusResult, 24 ParcelableMetadata,
 * 27 UserAttributeParcel) belong to classes outside the build; their cases go here with them.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 4: {
                PendingIntent confirmationIntent =
                        parcel.readParcelable(PendingIntent.class.getClassLoader());
                boolean noOp = parcel.readInt() != 0;
                return new ReviewDetails(confirmationIntent, noOp);
            }
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 4:
                return new SavedStateBase[size];
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }
}
