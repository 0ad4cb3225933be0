/*
 * Carries one page's row values and parcels them field by field. createFromParcel reads in exactly
 * the order writeToParcel writes, so a field added to one must go into the other at the same
 * place.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page (fragment) of the desktop: a row of TF_TABLE_NAME in the theme's Fragment database
 * (ThemeDatabaseHelper). Travels as the parcelable extra "FragmentItemClass" and is kept in
 * SaveLoad_Service.savedItems, ordered by position.
 *
 * -1 (numbers) and null (strings) mean "not set": ThemeDatabaseHelper.saveEntry writes only the
 * set fields.
 */
public class FragmentInfo implements Parcelable {
    /** _id; the containers on this page carry it as SaveLoadContainer.fragmentId. */
    public int id = -1;
    /** position: place of the page in the pager. */
    public int position = -1;
    /** LoadThemeToBD: 1 when the page came from the theme's own data. */
    public int loadThemeToBd = -1;
    /** TF_Location_Backgraund: folder of the page's animated background, or null. */
    public String location;
    /** MC_Backgraund: the page's background image (resource name or file path), or null. */
    public String background;
    /** TF_Settings: 1 on the page whose background the settings screen changes. */
    public int settings = -1;

    public FragmentInfo() {
    }

    /**
     * readString gives back null for a null written by writeString, so an unset string survives
     * the trip.
     */
    protected FragmentInfo(Parcel in) {
        id = in.readInt();
        position = in.readInt();
        loadThemeToBd = in.readInt();
        location = in.readString();
        background = in.readString();
        settings = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Unset numbers are written as -1 too, so they also come back unset.
        out.writeInt(id);
        out.writeInt(position);
        out.writeInt(loadThemeToBd);
        out.writeString(location);
        out.writeString(background);
        out.writeInt(settings);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    /**
     * The platform finds this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<FragmentInfo> CREATOR = new Creator<FragmentInfo>() {
        @Override
        public FragmentInfo createFromParcel(Parcel in) {
            return new FragmentInfo(in);
        }

        @Override
        public FragmentInfo[] newArray(int size) {
            return new FragmentInfo[size];
        }
    };
}
