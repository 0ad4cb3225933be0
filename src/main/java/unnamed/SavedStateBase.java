package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase
  implements Parcelable
{
  public static final Parcelable.Creator<SavedStateBase> CREATOR = new ParcelableCreator(4);

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // ReviewDetails is the one kind of review info. Its confirmation intent goes first, then
    // noOp as 1 or 0, the order ParcelableCreator kind 4 reads them back in.
    ReviewDetails details = (ReviewDetails)this;
    paramParcel.writeParcelable(details.confirmationIntent, 0);
    paramParcel.writeInt(details.noOp ? 1 : 0);
  }
}
