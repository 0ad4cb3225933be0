/*
 * Runs one of two Firebase Messaging jobs, picked by mode. Mode 0 starts an immediate token sync
 * when auto-init is enabled, the token needs a refresh and no sync is already scheduled or
 * running. Any other mode works only while the "proxy_notification_initialized" preference is
 * false or missing. It reads the manifest flag
 * "firebase_messaging_notification_delegation_enabled", which defaults to true. On API 29 and
 * above it runs NotificationDelegationTask with that flag; below 29 it calls qn1.h(null).
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTask implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;

    public FirebaseMessagingTask(FirebaseMessaging firebaseMessaging, int mode) {
        this.mode = mode;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        BaseBundle bundle;
        // z stays true when the package manager is null, the metadata or key is absent, or the
        // package lookup fails. Only an explicit manifest value can make it false.
        boolean z = true;
        switch (this.mode) {
            case 0:
                FirebaseMessaging firebaseMessaging = this.messaging;
                if (firebaseMessaging.autoInit.isEnabled() && firebaseMessaging.tokenNeedsRefresh(firebaseMessaging.getTokenWithoutTriggeringSync())) {
                    // The flag check and the sync call run under the FirebaseMessaging instance
                    // lock, so other code synchronized on that instance cannot interleave between
                    // them.
                    synchronized (firebaseMessaging) {
                        if (!firebaseMessaging.syncScheduledOrRunning) {
                            firebaseMessaging.syncWithDelaySecondsInternal(0);
                        }
                    }
                    return;
                }
                return;
            default:
                Context context = this.messaging.context;
                Context applicationContext = context.getApplicationContext();
                // When no application context is returned, the given context is used to read the
                // preferences.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    try {
                        Context applicationContext2 = context.getApplicationContext();
                        PackageManager packageManager = applicationContext2.getPackageManager();
                        if (packageManager != null) {
                            // Without GET_META_DATA, metaData is not filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), PackageManager.GET_META_DATA);
                            if (applicationInfo == null || (bundle = applicationInfo.metaData) == null || !bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                z = true;
                            } else {
                                z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // API 29 is Android 10, the first version where this code runs
                    // NotificationDelegationTask.
                    if (Build.VERSION.SDK_INT >= 29) {
                        TaskSource taskCompletionSource = new TaskSource();
                        new NotificationDelegationTask(context, z, taskCompletionSource).run();
                    } else {
                        qn1.h(null);
                    }
                    return;
                }
                return;
        }
    }
}
