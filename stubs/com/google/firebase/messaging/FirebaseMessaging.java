// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which no registry serves here.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The messaging client. The stand-in reaches no messaging server, so it never holds a token: a
 * sync, when scheduled, runs, finds no token to fetch and ends.
 */
public class FirebaseMessaging {

    /** Whether the client fetches a token by itself at start-up. */
    public static final class AutoInit {
        private final Context context;

        AutoInit(Context context) {
            this.context = context;
        }

        /** The manifest's firebase_messaging_auto_init_enabled meta-data; true when absent. */
        public boolean isEnabled() {
            // Only the manifest is read here; Firebase's check first uses a value saved by
            // setAutoInitEnabled, then falls back to the app's data-collection default.
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null && info.metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                    return info.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package keeps the default.
            }
            return true;
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public final Context context;
    public final AutoInit autoInit;
    /** True from when a sync is scheduled until it has run. */
    public boolean syncScheduledOrRunning;

    public FirebaseMessaging(Context context) {
        this.context = context;
        this.autoInit = new AutoInit(context);
    }

    /** The token held without starting a sync: always null here. */
    public String getTokenWithoutTriggeringSync() {
        return null;
    }

    /** A missing token always needs fetching. */
    public boolean tokenNeedsRefresh(String token) {
        return token == null;
    }

    /** Schedules a sync after the delay; it finds no server and ends. */
    public synchronized void syncWithDelaySecondsInternal(long delaySeconds) {
        syncScheduledOrRunning = true;
        enqueueTaskWithDelaySeconds(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseMessaging.this) {
                    // The task only clears the flag; the real sync fetches a registration token.
                    syncScheduledOrRunning = false;
                }
            }
        }, delaySeconds);
    }

    /** Runs the task on the main thread after the delay in seconds. */
    public static void enqueueTaskWithDelaySeconds(Runnable task, long delaySeconds) {
        HANDLER.postDelayed(task, delaySeconds * 1000L);
    }
}
