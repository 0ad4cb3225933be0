/*
 * Evaluates one work constraint, chosen by type: 0 charging, 1 battery not low, 2 network type 2,
 * 3 network type 3 (or 6 from API 30), anything else storage not low. matches2 tells whether a
 * WorkSpec asks for that constraint. accepts tells whether an observed state value leaves it
 * unmet. weight is fixed per type in the constructor and returned unchanged by getBufferSize.
 */
package unnamed;

import android.os.Build;

public final class StateCondition extends FilterFlow {
    public final int type;
    public final int weight;

    /**
     * Weights are 6 for types 0, 1 and any unlisted value, 7 for types 2 and 3, and 9 for type 4.
     * Each getClass() call only serves to throw NullPointerException on null trackers.
     */
    public StateCondition(ConstraintTrackers trackers, int type) {
        super(trackers);
        this.type = type;
        switch (type) {
            case 0:
                trackers.getClass();
                this.weight = 6;
                return;
            case 1:
                trackers.getClass();
                this.weight = 6;
                return;
            case 2:
                trackers.getClass();
                this.weight = 7;
                return;
            case 3:
                trackers.getClass();
                this.weight = 7;
                return;
            case 4:
                trackers.getClass();
                this.weight = 9;
                return;
            default:
                trackers.getClass();
                this.weight = 6;
                return;
        }
    }

    @Override
    public final boolean matches2(WorkSpec workSpec) {
        switch (this.type) {
            case 0:
                workSpec.getClass();
                return workSpec.constraints.requiresCharging;
            case 1:
                workSpec.getClass();
                return workSpec.constraints.requiresBatteryNotLow;
            case 2:
                workSpec.getClass();
                return workSpec.constraints.requiredNetworkType == 2;
            case 3:
                workSpec.getClass();
                int i = workSpec.constraints.requiredNetworkType;
                // Type 3 also accepts network type 6, but only on API level 30 or higher.
                return i == 3 || (Build.VERSION.SDK_INT >= 30 && i == 6);
            default:
                workSpec.getClass();
                return workSpec.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public final int getBufferSize() {
        switch (this.type) {
            case 0:
                return this.weight;
            case 1:
                return this.weight;
            case 2:
                return this.weight;
            case 3:
                return this.weight;
            default:
                return this.weight;
        }
    }

    @Override
    public final boolean accepts(Object obj) {
        // accepts returns true when the constraint is not met. Boolean types negate the value, so
        // a false charging flag yields true.
        boolean z;
        switch (this.type) {
            case 0:
                z = ((Boolean) obj).booleanValue();
                break;
            case 1:
                z = ((Boolean) obj).booleanValue();
                break;
            case 2:
                ConstraintsState value = (ConstraintsState) obj;
                value.getClass();
                // Type 2 counts as unmet when disconnected. From API 26, a connected but
                // unvalidated network is unmet as well.
                if (Build.VERSION.SDK_INT < 26 ? !value.isConnected : !value.isConnected || !value.isValidated) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                ConstraintsState value2 = (ConstraintsState) obj;
                value2.getClass();
                // Type 3 is unmet when the network is disconnected or metered.
                if (!value2.isConnected || value2.isMetered) {
                    return true;
                } else {
                    return false;
                }
            default:
                z = ((Boolean) obj).booleanValue();
                break;
        }
        return !z;
    }

    /**
     * The EdgeSource constructor always uses type 1 behaviour, but with weight 5 instead of 6.
     */
    public StateCondition(EdgeSource edgeSource) {
        super(edgeSource);
        this.type = 1;
        edgeSource.getClass();
        this.weight = 5;
    }
}
