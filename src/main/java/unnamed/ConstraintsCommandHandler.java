/*
 * Holds a work id and a start id, and builds a ConstraintController from the trackers reached
 * through the dispatcher's tracking field.
 */
package unnamed;

import android.content.Context;

public final class ConstraintsCommandHandler {
    public static final String TAG = Logger5.tagWithPrefix("ConstraintsCmdHandler");
    public final JobKey workGenerationalId;
    public final int startId;
    public final ConstraintController constraintController;

    public ConstraintsCommandHandler(Context context, JobKey workGenerationalId,
                                     int startId, SchedulerComponent dispatcher) {
        this.workGenerationalId = workGenerationalId;
        this.startId = startId;
        OverlayList overlayList = dispatcher.tracking.trackers;
        constraintController = new ConstraintController(overlayList);
    }
}
