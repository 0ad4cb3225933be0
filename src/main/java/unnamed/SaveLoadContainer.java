/*
 * Value object for one desktop container: its stored columns, plus view and guideline ids used
 * only while it is on screen. All fields are public and mutable. The Parcelable code writes and
 * reads all sixteen fields, the run-time ones included, so a parcelled extra or a copy carries the
 * view and guideline ids as well. copy goes through a Parcel to build an independent instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A container (a "maket") on a desktop page: the frame that holds one or more elements
 * (WidgetElement) and may switch between pages of them. It is one row of table_BDConteiner in the
 * theme's Conteiner database (ElementDbHelper), travels as the parcelable extra
 * "SaveLoadConteiner", and is cached in SaveLoad_Service.pendingWidgets by id.
 *
 * -1 (numbers) and null (strings) mean "not set": ElementDbHelper.insert writes only the set
 * fields, and AppUtils.mergeLayoutParams copies only those.
 */
public class SaveLoadContainer implements Parcelable {
    // Stored columns
    /** _id; -1 until the container has been saved. */
    public int id = -1;
    /** FragmentID: id of the desktop page (FragmentInfo.id) the container is on. */
    public int fragmentId = -1;
    /** LayoutName: name of the theme layout of the frame; null means themeName + "maket0". */
    public String layoutName;
    /** Position: the page of elements the container shows now (WidgetElement.layoutPosition). */
    public int page = -1;
    /** LeftM, TopM, RightM, ButtonM: edges on the desktop page as fractions 0..1. */
    public float left = -1;
    public float top = -1;
    public float right = -1;
    public float bottom = -1;
    /** Elevation: the frame's Z order on the page. */
    public float elevation = -1;

    // Run-time values, not stored
    /** Id of the frame's view on screen. */
    public int viewId = -1;
    /** Ids of the four guidelines that bound the frame on its page; -1 until generated. */
    public int leftGuidelineId = -1;
    public int topGuidelineId = -1;
    public int rightGuidelineId = -1;
    public int bottomGuidelineId = -1;
    /** Size in pixels, used while a new container is dragged onto a page. */
    public int width = -1;
    public int height = -1;

    /**
     * A new container has every field at its not-set value, -1 or null.
     */
    public SaveLoadContainer() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field needs the same
     * position in both methods; otherwise every later field is read shifted.
     */
    protected SaveLoadContainer(Parcel in) {
        id = in.readInt();
        fragmentId = in.readInt();
        layoutName = in.readString();
        page = in.readInt();
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
        elevation = in.readFloat();
        viewId = in.readInt();
        leftGuidelineId = in.readInt();
        topGuidelineId = in.readInt();
        rightGuidelineId = in.readInt();
        bottomGuidelineId = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as the Parcel constructor reads them.
        out.writeInt(id);
        out.writeInt(fragmentId);
        out.writeString(layoutName);
        out.writeInt(page);
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
        out.writeFloat(elevation);
        out.writeInt(viewId);
        out.writeInt(leftGuidelineId);
        out.writeInt(topGuidelineId);
        out.writeInt(rightGuidelineId);
        out.writeInt(bottomGuidelineId);
        out.writeInt(width);
        out.writeInt(height);
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    /** A separate container with the same values (a drag or a switch works on the copy). */
    public SaveLoadContainer copy() {
        // Writes this container into a pooled Parcel and reads a new one back from it, so every
        // field is duplicated. Later changes to the copy do not touch this object.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Reading must start at position 0, because writing left the position at the end of
            // the data.
            parcel.setDataPosition(0);
            return new SaveLoadContainer(parcel);
        } finally {
            // Recycled in finally, after the new container has been read, so the pooled parcel is
            // returned even if reading throws.
            parcel.recycle();
        }
    }

    /**
     * Android uses CREATOR to rebuild the container from a parcelled extra such as
     * SaveLoadConteiner.
     */
    public static final Creator<SaveLoadContainer> CREATOR = new Creator<SaveLoadContainer>() {
        @Override
        public SaveLoadContainer createFromParcel(Parcel in) {
            return new SaveLoadContainer(in);
        }

        @Override
        public SaveLoadContainer[] newArray(int size) {
            return new SaveLoadContainer[size];
        }
    };
}
