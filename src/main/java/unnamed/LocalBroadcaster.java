/*
 * Every method forwards directly to one shared LocalBroadcastManager, so there is no state here
 * apart from that manager. getInstance makes a new wrapper on each call. All wrappers still reach
 * the same manager, which means a receiver added through one wrapper hears intents sent through
 * another. The short names register, unregister and send call the long ones, so the logic is only
 * in the long methods.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The program's in-process broadcast bus: services, widgets and screens exchange intents such as
 * BROADCAST_GPS_Update, Color_Update or closeSpeedActivity through it, without leaving the app.
 * Every instance hands its work to the one androidx LocalBroadcastManager of the application, so
 * a receiver registered through any instance hears what any other instance sends. Delivery
 * happens later on the main thread.
 */
public class LocalBroadcaster {

    /** The application-wide manager that keeps the receivers and delivers the intents. */
    public final LocalBroadcastManager manager;

    public LocalBroadcaster(Context context) {
        // The application context is passed, not the caller's activity or service, so the
        // process-wide manager never keeps a short-lived context alive.
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Returns a broadcaster for the application that context belongs to. All of them share that
     * application's LocalBroadcastManager, so which one a caller holds does not matter.
     */
    public static LocalBroadcaster getInstance(Context context) {
        // A wrapper holds only the shared manager, so it costs little to make. Callers may keep it
        // or ask again each time.
        return new LocalBroadcaster(context);
    }

    /** Adds receiver for the intents that filter matches. */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** Removes every registration of receiver; a receiver that was never added is ignored. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * Queues intent for every matching receiver. Returns true when at least one receiver
     * matched.
     */
    public boolean sendBroadcast(Intent intent) {
        // A false result means no registered filter matched. The intent is then dropped and is not
        // kept for receivers that register later.
        return manager.sendBroadcast(intent);
    }

    /** Same as registerReceiver. */
    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    /** Same as unregisterReceiver. */
    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /** Same as sendBroadcast. */
    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
