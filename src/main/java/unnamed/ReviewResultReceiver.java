/*
 * A ResultReceiver whose callback runs on the given handler. It ignores the result code and bundle
 * and completes its source with null, so every way the card closes looks the same to the waiting
 * task.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Told by PlayCoreDialogWrapperActivity when the review card closes. The review flow's task then
 * completes with null, whatever the user did (Play does not say whether a review was left).
 */
public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskSource source;

    public ReviewResultReceiver(Handler handler, TaskSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(null);
    }
}
