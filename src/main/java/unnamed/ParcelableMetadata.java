/*
 * Parcelable value that holds a label, a time and a count. CREATOR is the Parcelable.Creator the
 * platform uses to read it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMetadata extends AbstractParcelable {
   public static final Parcelable.Creator<ParcelableMetadata> CREATOR = new ParcelableCreator(24);
   public final String label;
   public final long time;
   public final int count;

   public ParcelableMetadata(long time, int count, String label) {
      this.label = label;
      this.time = time;
      this.count = count;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The fields go out as ids 1, 2 and 3 inside an object header that finishObjectHeader
      // closes. The long and the int get explicit size headers of 8 and 4.
      int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.label);
      ParcelWriter.writeHeader(parcel, 2, 8);
      parcel.writeLong(this.time);
      ParcelWriter.writeHeader(parcel, 3, 4);
      parcel.writeInt(this.count);
      ParcelWriter.finishObjectHeader(parcel, headerPosition);
   }
}
