/*
 * Wraps a Play services Status as an ApiException so that it can be thrown and caught.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** A failed Play call, told by its Status (code and message). */
public class StatusException extends ApiException {
    public StatusException(Status status) {
        super(status);
    }
}
