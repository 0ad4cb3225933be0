/*
 * Carries an activity result, made of two ints and an Intent, through a Parcel. writeToParcel
 * writes them as fields 1 to 3 between a begin and a finish call on ParcelWriter.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Результат активности
 */
public final class ActivityResultParcel extends ParcelableBase {
    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new ParcelCreator(14);
    public final int data;
    public final int type;
    public final Intent maxValue;
    public ActivityResultParcel(int type, int data, Intent maxValue) {
        this.type = type;
        this.data = data;
        this.maxValue = maxValue;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned start is kept and passed to finishObjectHeader once every field is written.
        // Each int field is preceded by writeHeader with its field number and 4, the byte size of
        // an int.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.type);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.data);
        ParcelWriter.writeParcelable(dest, 3, this.maxValue, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }

}
