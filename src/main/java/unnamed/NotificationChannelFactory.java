/*
 * Provides thin static wrappers over channel creation, foreground service start and receiver
 * registration for API 26 and above, as the class annotation requires. The channels are only
 * constructed here; they take effect only once a caller registers them with the
 * NotificationManager.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;

import androidx.annotation.RequiresApi;

/**
 * Notification channels of the background services, and the API 26+ / 33+ ways of starting a
 * foreground service and registering a receiver.
 */
@RequiresApi(26)
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    /** The channel of SaveLoad_Service's "loading" notification, id "cl_service_app1". */
    public static NotificationChannel create() {
        // IMPORTANCE_LOW shows the notification without a sound. The id must match the channel id
        // that a NotificationBuilder is given.
        return new NotificationChannel("cl_service_app1", "Layout service",
                NotificationManager.IMPORTANCE_LOW);
    }

    /** The channel of the route guidance notification, id "nav". */
    public static NotificationChannel createChannel() {
        return new NotificationChannel("nav", "Navigation", NotificationManager.IMPORTANCE_LOW);
    }

    /** Makes channel silent: no sound, with the given attributes for how it is played. */
    public static void setSound(NotificationChannel channel, AudioAttributes attributes) {
        // A null Uri turns the channel's sound off. This has to happen before the channel is
        // registered, because after that the system keeps its own settings for the channel.
        channel.setSound(null, attributes);
    }

    /** Starts service as a foreground service; it must call startForeground within seconds. */
    public static void startForegroundService(Context context, Intent service) {
        context.startForegroundService(service);
    }

    /** Same as startForegroundService. */
    public static void startForeground(Context context, Intent service) {
        context.startForegroundService(service);
    }

    /**
     * Registers receiver for broadcasts from other apps and the system (API 33+ needs the
     * exported flag for them, as for the DownloadManager's completion broadcast).
     */
    @RequiresApi(33)
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Marks the receiver as exported, so broadcasts from other apps and from the system can
        // reach it.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
