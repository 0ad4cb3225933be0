/*
 * Base for a dialog cancel listener. Subclasses supply the dialog dismissal, the
 * connection-failure handling with an error code, and the hosting Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;

public abstract class DialogCallbacks implements DialogInterface.OnCancelListener {
    public abstract void dismissDialog();
    public abstract void onConnectionFailed(ConnectionResult connectionResult, int errorCode);
    public abstract Activity getActivity();
}
