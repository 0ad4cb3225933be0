/*
 * Bridges the review-info task to the review flow. When the task finishes, a success hands its
 * result, cast to SavedStateBase, to the manager together with the activity. A failure only writes
 * a warning with the task's exception.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * When the review-info request succeeds, launches the review flow over activity through the
 * review manager (MultiHolder kind 26). A failed request is only logged.
 */
public final class ReviewFlowListener implements OnCompleteListener {
    public final MultiHolder manager;
    public final Activity activity;

    public ReviewFlowListener(MultiHolder manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // getResult is reached only after isSuccessful, so it returns the result instead of
            // throwing.
            manager.launchReviewFlow(activity, (SavedStateBase) task.getResult());
        } else {
            Log.w("PlayCore", "In-app review not available", task.getException());
        }
    }
}
