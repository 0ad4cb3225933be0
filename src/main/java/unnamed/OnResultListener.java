/*
 * Single-method callback receiving a ConnectionResult from the Play services library.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface OnResultListener {
    void onResult(ConnectionResult connectionResult);
}
