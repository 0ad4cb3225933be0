/*
 * A plain mutable holder for one desktop element's stored settings plus its on-screen wiring, made
 * to travel as a Parcelable. The Parcel constructor and writeToParcel mirror each other field by
 * field, and copy() reuses that pair to clone an element. One field list therefore drives transfer
 * and duplication alike, and any field added must be added to both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element (module) of the desktop: a speed read-out, a clock, an app button... placed inside a
 * container (SaveLoadContainer). It is one row of table_BDThemeModule in the theme's ElementTheme
 * database (ThemeDatabaseHelper2), travels between screens and SaveLoad_Service as the parcelable
 * extra "SaveLoadModuleElement", and is cached in SaveLoad_Service.pendingFavorites by id.
 *
 * -1 (numbers) and null (strings) mean "not set": ThemeDatabaseHelper2.saveElement writes only the
 * set fields, and AppUtils.mergeElementParams copies only those.
 */
public class WidgetElement implements Parcelable {
    // Stored columns
    /** _id; -1 until the element has been saved. */
    public int id = -1;
    /** position: order of the element in its container page. */
    public int position = -1;
    /** TM_ConteinerID: id of the container (SaveLoadContainer.id) that holds the element. */
    public int containerId = -1;
    /** WidgetTip: the kind of element, e.g. "s_speed", "d_clock", "a_battery", "o_menu". */
    public String type;
    /** LayoutName: name of the theme layout to inflate; null means themeName + type + "0". */
    public String layoutName;
    /** UseName: 1 when myNameParam replaces the default label. */
    public int useName = -1;
    /** MyNameParametr: the user's own label for the element. */
    public String myNameParam;
    /** WidgetActive: 1 while the element is switched on. */
    public int widgetActive = -1;
    /** String1-String4, Int1-Int4, Double1, Double2: settings whose meaning depends on type. */
    public String string1;
    public String string2;
    public String string3;
    public String string4;
    public int int1 = -1;
    public int int2 = -1;
    public int int3 = -1;
    public int int4 = -1;
    public double double1 = -1;
    public double double2 = -1;
    /** LeftM, TopM, RightM, ButtonM: edges inside the container as fractions 0..1. */
    public float leftMargin = -1;
    public float topMargin = -1;
    public float rightMargin = -1;
    public float buttonMargin = -1;
    /** layout_position: the page of a multi-page container the element is on. */
    public int layoutPosition = -1;

    // Run-time values, not stored
    /** Id of the element's view on screen. */
    public int viewId = -1;
    /** Ids of the views the element's view is constrained to (its guidelines in the container). */
    public int leftId = -1;
    public int topId = -1;
    public int rightId = -1;
    public int bottomId = -1;
    /** The type the element had when it was handed to a widget fragment (o_app, o_menu, o_mic). */
    public String savedType;

    /**
     * Starts with every field at its unset value: -1 for numbers, null for strings.
     */
    public WidgetElement() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added in only one of
     * the two shifts every later value into the wrong slot.
     */
    protected WidgetElement(Parcel in) {
        id = in.readInt();
        position = in.readInt();
        containerId = in.readInt();
        type = in.readString();
        layoutName = in.readString();
        useName = in.readInt();
        myNameParam = in.readString();
        widgetActive = in.readInt();
        string1 = in.readString();
        string2 = in.readString();
        string3 = in.readString();
        string4 = in.readString();
        int1 = in.readInt();
        int2 = in.readInt();
        int3 = in.readInt();
        int4 = in.readInt();
        double1 = in.readDouble();
        double2 = in.readDouble();
        leftMargin = in.readFloat();
        topMargin = in.readFloat();
        rightMargin = in.readFloat();
        buttonMargin = in.readFloat();
        layoutPosition = in.readInt();
        // The run-time ids travel too, so a copy or a received element keeps its view and
        // guideline ids.
        viewId = in.readInt();
        leftId = in.readInt();
        topId = in.readInt();
        rightId = in.readInt();
        bottomId = in.readInt();
        savedType = in.readString();
    }

    /**
     * copy() also relies on this, so a field not written here is lost in a copy as well.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as the Parcel constructor reads them.
        out.writeInt(id);
        out.writeInt(position);
        out.writeInt(containerId);
        out.writeString(type);
        out.writeString(layoutName);
        out.writeInt(useName);
        out.writeString(myNameParam);
        out.writeInt(widgetActive);
        out.writeString(string1);
        out.writeString(string2);
        out.writeString(string3);
        out.writeString(string4);
        out.writeInt(int1);
        out.writeInt(int2);
        out.writeInt(int3);
        out.writeInt(int4);
        out.writeDouble(double1);
        out.writeDouble(double2);
        out.writeFloat(leftMargin);
        out.writeFloat(topMargin);
        out.writeFloat(rightMargin);
        out.writeFloat(buttonMargin);
        out.writeInt(layoutPosition);
        out.writeInt(viewId);
        out.writeInt(leftId);
        out.writeInt(topId);
        out.writeInt(rightId);
        out.writeInt(bottomId);
        out.writeString(savedType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /** A separate element with the same values (a drag or an edit works on the copy). */
    public WidgetElement copy() {
        // Obtained parcels come from a shared pool and must be returned with recycle, which
        // finally does even when reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Writing leaves the position at the end; rewinding to 0 lets the constructor read
            // from the first field.
            parcel.setDataPosition(0);
            // Every field is a primitive or a String, so the copy shares nothing mutable with the
            // original.
            return new WidgetElement(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The Parcelable contract needs this public static CREATOR so that readers such as
     * getParcelableExtra can rebuild elements.
     */
    public static final Creator<WidgetElement> CREATOR = new Creator<WidgetElement>() {
        @Override
        public WidgetElement createFromParcel(Parcel in) {
            return new WidgetElement(in);
        }

        @Override
        public WidgetElement[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new WidgetElement[size];
        }
    };
}
