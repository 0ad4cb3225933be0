/*
 * Runtime error whose message appends the Parcel's current read position and total data size.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelMismatchException extends RuntimeException {
    public ParcelMismatchException(String msg, Parcel p) {
        super(msg + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
    }
}
