/*
 * Constraint controller whose workspec check matches network type 4 and whose acceptance test
 * depends on the platform level. On API 24 and later it returns true when the device is
 * disconnected or roaming; for example, connected=true with notRoaming=false gives true. Earlier
 * releases log a message and test only connectivity.
 */
package unnamed;

import android.os.Build;

/*
 * Controller for the not_roaming network state.
 */
public final class NetworkNotRoamingController extends  FilterFlow {

  public static final String TAG = Logger5.createTag("NetworkNotRoamingCtrlr");

  public final int mConstraintId;

  public NetworkNotRoamingController(ConstraintTrackers tracker) {
    super(tracker);
    mConstraintId = 7;
  }

  @Override public boolean hasWorkSpecConstraint(WorkSpec workSpec) {
    return workSpec.constraints.networkType == 4;
  }

  @Override public int getBufferSize() {
    return mConstraintId;
  }

  @Override public boolean accepts(Object value) {
    ConstraintsState state = ( ConstraintsState) value;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      Logger5.get().log(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
      return !state.connected;
    }
    return !state.connected || !state.notRoaming;
  }
}
