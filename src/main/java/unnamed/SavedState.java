/*
 * Carries a view's expanded flag and position through state save and restore, on top of the parent
 * saved state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(10);

    public boolean expanded;
    public int position;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Reads in the same order writeToParcel writes: position first, then expanded as an int
        // where any non-zero value means true.
        position = parcel.readInt();
        expanded = parcel.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(position);
        parcel.writeInt(expanded ? 1 : 0);
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }
}
