/*
 * Groups platform calls that need newer APIs: exported receiver registration, the service
 * notification channel, and a one-shot vibration. The three register variants all end in the same
 * exported registration, so the choice between them changes nothing. Nothing here checks the
 * version; each method relies on its caller having done it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;

/**
 * Calls that exist only on newer Android versions, kept apart so the callers' version checks
 * guard them: receivers registered with the export flag of API 33, the main service's
 * notification channel (API 26) and a short vibration (API 26).
 */
public class AndroidCompat {
    /** The channel MyService posts its notification on. */
    public static final String CHANNEL_ID = "CL_notification_channel";

    /**
     * Registers receiver for broadcasts that other apps send (head unit power events, anti-radar
     * alerts, music players), so it is registered as exported. API 33 and later.
     */
    public static void registerServiceReceiverExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, a receiver registered at runtime must declare whether other apps may reach
        // it. RECEIVER_EXPORTED lets their broadcasts through.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerServiceReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerServiceReceiverExported(context, receiver, filter);
    }

    public static void registerServiceReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerServiceReceiverExported(context, receiver, filter);
    }

    public static void registerListenerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        registerServiceReceiverExported(context, receiver, filter);
    }

    /** The low-importance channel of the launcher's background service. API 26 and later. */
    public static NotificationChannel createBroadcastChannel() {
        // Low importance keeps the ongoing notification silent.
        return new NotificationChannel(CHANNEL_ID, "Car Launcher", NotificationManager.IMPORTANCE_LOW);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Keeps speed, trip and widget updates running in the background");
    }

    /** A 20 ms pulse at the default strength. API 26 and later. */
    public static VibrationEffect createShortVibration() {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
