/*
 * Starts a service in the foreground with a notification and declares it a location service. It
 * uses the three-argument startForeground, which exists from API 29 on, so callers must check the
 * API level first.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

import androidx.annotation.RequiresApi;

/**
 * Puts MyService into the foreground as a location service (API 29+), so it keeps receiving
 * fixes while the launcher is in the background.
 */
public final class ForegroundNotifier {

    /** The id of MyService's notification; notify, startForeground and cancel all use it. */
    public static final int NOTIFICATION_ID = 123654;

    private ForegroundNotifier() {
    }

    @RequiresApi(29)
    public static void startForegroundWithNotification(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
