/*
 * Parcelable holding a result code, a ConnectionResult and a payload, written as a numbered-field
 * block for the creator built by ParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelable extends AbstractParcelable
{
    public static final Parcelable.Creator<ResultParcelable> CREATOR = new ParcelCreator(17);

    public final int code;
    public final ConnectionResult resolution;
    public final Payload payload;

    public ResultParcelable(int code, ConnectionResult resolution, Payload payload)
    {
        this.code = code;
        this.resolution = resolution;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int args)
    {
        int header = ParcelWriter.beginHeader(dest, 20293);
        int size = 4;
        // Field 1 is the code, announced as a 4-byte int before the value. Fields 2 and 3 carry
        // the parcelables, and finishHeader closes the block begun above.
        ParcelWriter.writeFieldHeader(dest, 1, size);
        dest.writeInt(code);
        ParcelWriter.writeParcelable(dest, 2, resolution, args);
        ParcelWriter.writeParcelable(dest, 3, payload, args);
        ParcelWriter.finishHeader(dest, header);
    }
}
