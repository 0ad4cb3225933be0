package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of several parcelable classes; kind tells which one it rebuilds: 5 SavedViewState.
 * (Kinds 2 BackStackState and 4 BadgeStateParcel belong to classes outside the build.)
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 5:
                return new SavedViewState(parcel);
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 5:
                return new SavedViewState[size];
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }
}
