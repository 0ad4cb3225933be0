/*
 * Rebuilds parcelled objects for Android's Parcelable machinery. One creator instance serves one
 * class, chosen by the kind passed to its constructor, and createFromParcel and newArray both
 * switch on that same kind. Kinds 2 and 5 hand the parcel to the class's own constructor, while
 * kind 4 is read field by field in readBadgeState. Any other kind makes both methods throw
 * IllegalStateException, so a creator must be built with one of the three kinds.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of several parcelable classes; kind tells which one it rebuilds: 2 BackStackState,
 * 4 BadgeStateParcel, 5 SavedViewState.
 */
public final class CreatorFactory implements Parcelable.Creator {
    /**
     * Fixed at construction and must match the class whose CREATOR this instance is; with the
     * wrong kind the parcel is read as a different type.
     */
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 2:
                return new BackStackState(parcel);
            case 4:
                return readBadgeState(parcel);
            case 5:
                return new SavedViewState(parcel);
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 2:
                // Returns an array of the exact class, so callers that cast the result to that
                // array type succeed.
                return new BackStackState[size];
            case 4:
                return new BadgeStateParcel[size];
            case 5:
                return new SavedViewState[size];
            default:
                throw new IllegalStateException("No parcelable class of kind " + this.kind);
        }
    }

    /**
     * Reads a BadgeStateParcel in the order its writeToParcel writes it; the int constructor
     * leaves every field for the parcel to fill.
     */
    private static BadgeStateParcel readBadgeState(Parcel parcel) {
        BadgeStateParcel state = new BadgeStateParcel(0);
        state.flags = parcel.readInt();
        // readSerializable can return null, and casting null to Integer succeeds, so these boxed
        // fields may come back unset instead of 0.
        state.primaryColor = (Integer) parcel.readSerializable();
        state.secondaryColor = (Integer) parcel.readSerializable();
        state.backgroundColor = (Integer) parcel.readSerializable();
        state.strokeColor = (Integer) parcel.readSerializable();
        state.textColor = (Integer) parcel.readSerializable();
        state.iconColor = (Integer) parcel.readSerializable();
        state.borderColor = (Integer) parcel.readSerializable();
        state.alpha = parcel.readInt();
        state.fontFamily = parcel.readString();
        state.maxWidth = parcel.readInt();
        state.minWidth = parcel.readInt();
        state.minHeight = parcel.readInt();
        state.text = parcel.readString();
        state.contentDescription = parcel.readString();
        state.gravity = parcel.readInt();
        state.badgeNumber = (Integer) parcel.readSerializable();
        state.maxCharacterCount = (Integer) parcel.readSerializable();
        state.horizontalOffset = (Integer) parcel.readSerializable();
        state.verticalOffset = (Integer) parcel.readSerializable();
        state.cornerRadius = (Integer) parcel.readSerializable();
        state.padding = (Integer) parcel.readSerializable();
        state.margin = (Integer) parcel.readSerializable();
        state.shadowColor = (Integer) parcel.readSerializable();
        state.elevation = (Integer) parcel.readSerializable();
        state.animationDuration = (Integer) parcel.readSerializable();
        state.visible = (Boolean) parcel.readSerializable();
        // Locale is Serializable, so it travels the same way; reading the fields in a different
        // order from the writer makes these casts throw ClassCastException.
        state.locale = (java.util.Locale) parcel.readSerializable();
        state.autoHide = (Boolean) parcel.readSerializable();
        state.badgeLimit = (Integer) parcel.readSerializable();
        return state;
    }
}
