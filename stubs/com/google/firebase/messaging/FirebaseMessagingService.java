// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which no registry serves here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that receives messaging events. The stand-in handles the new-token event only,
 * since no messages arrive without a messaging server.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** Hands a new-token intent's "token" extra to onNewToken; other intents are ignored. */
    public void handleIntent(Intent intent) {
        // Only NEW_TOKEN is handled here; Firebase also passes received messages to
        // onMessageReceived.
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
    }

    /** Called with each new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
