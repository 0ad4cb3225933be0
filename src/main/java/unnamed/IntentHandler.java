/*
 * Subclasses supply handleIntent for their own broadcasts, while the static handle only reads an
 * opening intent's extras and logs; it never changes the intent or starts anything.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Handles intents that reach the app: a subclass handles the broadcasts it registered for
 * (DispatchingReceiver kind 5); handle() notes an activity opened from a push notification
 * (DispatchRunnable2 kind 16).
 */
public abstract class IntentHandler {
    public abstract void handleIntent(Intent intent);

    /**
     * Logs the open when the intent came from a tapped Firebase notification that asked for it
     * ("google.c.a.e" = "1"); other intents are ignored.
     */
    public static void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // A missing bundle ends here, as does a flag that is absent or set to anything but "1".
        if (extras == null || !"1".equals(extras.getString("google.c.a.e"))) {
            return;
        }
        Log.d("FirebaseMessaging", "Notification opened: " + extras.getString("google.message_id"));
    }
}
