/*
 * Carries a Status across a Parcel: writeToParcel opens an object header, writes the status as
 * field 1 and closes the header at the position that call returned; CREATOR is a ParcelableCreator
 * built with 22.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends AbstractParcelable{
    public StatusResult(Status status) {
        this.status = status;
    }
    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int n2 = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, status, n);
        ParcelWriter.finishObjectHeader(parcel, n2);
    }

    public final Status status;


    public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelableCreator(22);

}
