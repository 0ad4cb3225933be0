/*
 * Carries a badge's display settings and writes them into an Android Parcel. Most settings are
 * boxed Integer or Boolean so that null can mean unset. The no-argument constructor fills in the
 * few defaults that differ from Java's.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeStateParcel implements Parcelable {
    public static final Parcelable.Creator<BadgeStateParcel> CREATOR = new CreatorFactory(4);
    public int alpha;
    public Boolean autoHide;
    public Integer animationDuration;
    public Integer backgroundColor;
    public Integer badgeLimit;
    public Integer badgeNumber;
    public Integer borderColor;
    public Integer maxCharacterCount;
    public Integer cornerRadius;
    public CharSequence contentDescription;
    public Integer elevation;
    public String fontFamily;
    public int gravity;
    public Integer horizontalOffset;
    public Integer iconColor;
    public int flags;
    public Locale locale;
    public Integer margin;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public int offset;
    public Integer padding;
    public Integer primaryColor;
    public Integer secondaryColor;
    public Integer shadowColor;
    public Integer strokeColor;
    public Integer textColor;
    public CharSequence text;
    public Integer verticalOffset;
    public Boolean visible;

    /**
     * Starts alpha at 255, sets the three size fields to -2 and makes the badge visible; every
     * other field stays null or zero.
     */
    public BadgeStateParcel() {
        alpha = 255;
        maxWidth = -2;
        minWidth = -2;
        minHeight = -2;
        visible = Boolean.TRUE;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Field order and write calls make up the wire format: anything reading this parcel must take
     * the same fields in the same order with matching read calls, or every later value shifts.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(flags);
        // writeSerializable keeps a null Integer or Boolean distinct from zero or false, which
        // writeInt could not do.
        parcel.writeSerializable(primaryColor);
        parcel.writeSerializable(secondaryColor);
        parcel.writeSerializable(backgroundColor);
        parcel.writeSerializable(strokeColor);
        parcel.writeSerializable(textColor);
        parcel.writeSerializable(iconColor);
        parcel.writeSerializable(borderColor);
        parcel.writeInt(alpha);
        parcel.writeString(fontFamily);
        parcel.writeInt(maxWidth);
        parcel.writeInt(minWidth);
        parcel.writeInt(minHeight);
        // text and contentDescription are flattened to plain strings, so any styling spans are
        // lost and null stays null.
        CharSequence charSequence = text;
        parcel.writeString(charSequence != null ? charSequence.toString() : null);
        CharSequence charSequence2 = contentDescription;
        parcel.writeString(charSequence2 != null ? charSequence2.toString() : null);
        parcel.writeInt(gravity);
        parcel.writeSerializable(badgeNumber);
        parcel.writeSerializable(maxCharacterCount);
        parcel.writeSerializable(horizontalOffset);
        parcel.writeSerializable(verticalOffset);
        parcel.writeSerializable(cornerRadius);
        parcel.writeSerializable(padding);
        parcel.writeSerializable(margin);
        parcel.writeSerializable(shadowColor);
        parcel.writeSerializable(elevation);
        parcel.writeSerializable(animationDuration);
        parcel.writeSerializable(visible);
        // The Locale also goes through Java serialization, so it may be null.
        parcel.writeSerializable(locale);
        parcel.writeSerializable(autoHide);
        parcel.writeSerializable(badgeLimit);
    }

    // leaves every field at its Java default
    public BadgeStateParcel(int i) {
    }
}
