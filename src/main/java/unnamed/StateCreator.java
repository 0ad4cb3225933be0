/*
 * Rebuilds saved state objects from a Parcel and allocates arrays of them, both switched on kind;
 * any kind other than 10 fails with IllegalStateException rather than returning null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The CREATOR of saved view states; kind tells which one it rebuilds: 10 SavedState. */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (this.kind) {
            case 10:
                return new SavedState(parcel, loader);
            default:
                throw new IllegalStateException("No saved state of kind " + this.kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The loader-less variant delegates to the two-argument one with a null class loader.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Must agree with the switch in createFromParcel so that arrays match the type being
        // created.
        switch (this.kind) {
            case 10:
                return new SavedState[size];
            default:
                throw new IllegalStateException("No saved state of kind " + this.kind);
        }
    }
}
