/*
 * Callback interface that receives the ConnectionResult of a failed connection attempt.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener {

  void onConnectionFailed(ConnectionResult connectionResult);
}
