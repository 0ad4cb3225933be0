/*
 * Immutable parcelable record of a timed media event, with two longs, a flag, four strings and a
 * bundle of extras. writeToParcel frames the fields in an object header and gives each field its
 * own numeric id, 1 through 8, in declaration order. Reading goes through the shared
 * ParcelableCreator stored in CREATOR.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaEvent extends AbstractParcelable {
    public final long timeMillis;
    public final long durationMillis;
    public final boolean enabled;
    public final String name;
    public final String tag;
    public final String category;
    public final Bundle extras;
    public final String source;
    public static final Parcelable.Creator<MediaEvent> CREATOR = new ParcelableCreator(12);

    public MediaEvent(final long timeMillis,
                      final long durationMillis,
                      final boolean enabled,
                      final String name,
                      final String tag,
                      final String category,
                      final Bundle extras,
                      final String source) {
        this.timeMillis = timeMillis;
        this.durationMillis = durationMillis;
        this.enabled = enabled;
        this.name = name;
        this.tag = tag;
        this.category = category;
        this.extras = extras;
        this.source = source;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The returned value goes to finishObjectHeader after the last field, so every field must
        // be written between these two calls.
        final int header = ParcelWriter.beginObjectHeader(dest, 20293);
        // Fixed-width fields get an explicit header whose second argument matches the payload that
        // follows: 8 for each long and 4 for the int.
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeLong(timeMillis);
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeLong(durationMillis);
        ParcelWriter.writeHeader(dest, 3, 4);
        // The boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(enabled ? 1 : 0);
        // Strings and the bundle are written by ParcelWriter helpers with ids 4 to 8, so readers
        // must use the same ids.
        ParcelWriter.writeString(dest, 4, name);
        ParcelWriter.writeString(dest, 5, tag);
        ParcelWriter.writeString(dest, 6, category);
        ParcelWriter.writeBundle(dest, 7, extras);
        ParcelWriter.writeString(dest, 8, source);
        ParcelWriter.finishObjectHeader(dest, header);
    }
}
