/*
 * Starts Speed_Activity from whatever Context is passed in. The launch flag lets it come forward
 * even when the caller is not an activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.talvotro.motorcar.Speed_Activity;

/**
 * Brings the launcher's desktop back to the front, as after the head unit wakes from sleep
 * (ServiceTimerTask kind 3).
 */
public final class HomeLauncher {

    private HomeLauncher() {
    }

    public static void launch(Context context) {
        // An explicit intent naming Speed_Activity, so no other app can answer it.
        Intent intent = new Intent(context, Speed_Activity.class);
        // A service has no task of its own, so the activity needs a new one (or its existing one).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
