/*
 * Holds an intent and a GoogleApiActivity; execute starts that intent for a result from the
 * activity with request code 2.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ActivityLaunchTask extends PendingTask {
    public final GoogleApiActivity activity;
    public final Intent intent;

    public ActivityLaunchTask(Intent intent, GoogleApiActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        Intent intent = this.intent;
        // A null intent makes execute do nothing.
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
