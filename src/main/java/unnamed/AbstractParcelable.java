package unnamed;

public abstract class AbstractParcelable implements ParcelableObject
{


    @Override
    public final int describeContents() {
        return 0;
    }
}
