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
    // Every subclass must be ToggleSavedState or this cast throws. Super state goes first, then
    // checked as 1 or 0.
    ToggleSavedState localToggleSavedState = (ToggleSavedState)this;
    paramParcel.writeParcelable(localToggleSavedState.superState, 0);
    paramParcel.writeInt(localToggleSavedState.checked ? 1 : 0);
  }
}
