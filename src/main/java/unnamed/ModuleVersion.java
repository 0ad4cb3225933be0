/*
 * Holds a named module version with a fully-rolled-out flag, writes it to a Parcel, and compares
 * instances by an effective version. The effective version is longVersion unless that is -1, in
 * which case versionCode is used. equals, hashCode, toString and writeToParcel all read this
 * effective version. So (n, -1, 5, false) and (n, 5, -1, false) are equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ModuleVersion extends AbstractParcelable {

    public final String name;
    public final int versionCode;
    public final long longVersion;
    public final boolean fullyRolledOut;

    /**
     * Sets versionCode to -1, so getVersion returns longVersion, or -1 when longVersion is also
     * -1.
     */
    public ModuleVersion(String name, long longVersion) {
        this(name, -1, longVersion, false);
    }

    public ModuleVersion(String name, int versionCode, long longVersion, boolean fullyRolledOut) {
        this.name = name;
        this.versionCode = versionCode;
        this.longVersion = longVersion;
        this.fullyRolledOut = fullyRolledOut;
    }

    /**
     * Returns the version of the module
     */
    public final long getVersion() {
        /* falls back to the version code when the long version is -1 */
        return this.longVersion == -1 ? (long)this.versionCode : this.longVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof  ModuleVersion)) {
            return false;
        } else {
            ModuleVersion moduleVersion = (ModuleVersion) obj;
            return SearchHelpers.objectsEqual(this.name, moduleVersion.name) && this.getVersion() == moduleVersion.getVersion() && this.fullyRolledOut == moduleVersion.fullyRolledOut;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values that equals compares, so equal instances get equal hashes.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(this.getVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    @Override
    public final String toString() {
        FieldStringBuilder builder = new FieldStringBuilder(this);
        builder.add(this.name, "name");
        builder.add(this.getVersion(), "version");
        builder.add(this.fullyRolledOut, "is_fully_rolled_out");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields 1 to 4 are each written after a header giving their id and byte size. They sit
        // inside an object header whose length finishObjectHeader fills in afterwards.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.versionCode);
        // Field 3 holds the effective version, not longVersion, so a stored -1 is written as the
        // version code.
        long version = this.getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // The boolean is written as the int 1 or 0 in a 4-byte field.
        parcel.writeInt(this.fullyRolledOut?1:0);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public static final Parcelable.Creator<ModuleVersion> CREATOR = new ParcelableCreator(5);

}
