/*
 * Carries a custom view's two offsets, angle, item list and enabled flag through Android's saved
 * instance state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public final class SavedViewState extends View.BaseSavedState {

    //Variables to store state information
    public float offsetX, offsetY;
    public float angle;
    public ArrayList items;
    public boolean enabled;

    public SavedViewState(Parcelable superState) {
        super(superState);
    }

    /**
     * Fields must be read in the order writeToParcel writes them: offsetX, offsetY, items, angle,
     * then enabled.
     */
    public SavedViewState(Parcel in) {
        super(in);
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        items = in.readArrayList(SavedViewState.class.getClassLoader());
        angle = in.readFloat();
        // The flag travels as a one-element boolean array.
        enabled = in.createBooleanArray()[0];
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(offsetX);
        out.writeFloat(offsetY);
        out.writeList(items);
        out.writeFloat(angle);
        out.writeBooleanArray(new boolean[]{enabled});
    }

    public static final Parcelable.Creator<SavedViewState> CREATOR
            = new CreatorFactory(5);
}
