/*
 * Carries one favourites entry between components as a Parcelable. writeToParcel and the Parcel
 * constructor write and read the seven fields in one fixed order, and CREATOR is what Android uses
 * to rebuild an instance. Adding or moving a field means changing both methods in the same order;
 * otherwise every field after the change is read from the wrong slot. Unset fields travel as -1 or
 * null and come back the same way.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app or shortcut in a favourites folder: a row of Favorite_TABLE_NAME in FavoriteBD
 * (LauncherDatabase). Travels as the parcelable extra "Favorite_element" and is cached in
 * SaveLoad_Service.pendingModules by id.
 *
 * -1 (numbers) and null (strings) mean "not set": LauncherDatabase.saveFavorite writes only the
 * set fields.
 */
public class FavoriteElement implements Parcelable {
    /** _id; -1 until saved. */
    public int id = -1;
    /** Favorite_APP: package of the app. */
    public String appPackage;
    /** Favorite_Class: launcher activity, or null for the package's default one. */
    public String className;
    /** Favorite_Name_App: label shown for the app. */
    public String appName;
    /** Favorite_Name_Folder: the folder the favourite is in. */
    public String folderName;
    /** Favorite_Shortcut: shortcut id, or null for a plain app. */
    public String shortcut;
    /** Favorite_Position: place in its folder. */
    public int position = -1;

    public FavoriteElement() {
    }

    protected FavoriteElement(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, the five strings, then position.
        id = in.readInt();
        appPackage = in.readString();
        className = in.readString();
        appName = in.readString();
        folderName = in.readString();
        shortcut = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(appPackage);
        out.writeString(className);
        out.writeString(appName);
        out.writeString(folderName);
        out.writeString(shortcut);
        out.writeInt(position);
    }

    @Override
    public int describeContents() {
        // 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public
     * static final under that name.
     */
    public static final Creator<FavoriteElement> CREATOR = new Creator<FavoriteElement>() {
        @Override
        public FavoriteElement createFromParcel(Parcel in) {
            return new FavoriteElement(in);
        }

        @Override
        public FavoriteElement[] newArray(int size) {
            return new FavoriteElement[size];
        }
    };
}
