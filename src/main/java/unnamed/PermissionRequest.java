/*
 * Holds the Context needed to cancel a notification once the request is settled. The field is
 * final and set only by the constructor.
 */
package unnamed;

import android.content.Context;

/**
 * A pending request whose notification must go once it is settled; DispatchRunnable kind 10
 * cancels the "Google Play services unavailable" notification for context.
 */
public final class PermissionRequest {
    public final Context context;

    public PermissionRequest(Context context) {
        this.context = context;
    }
}
