/*
 * Stand-in for the push-messaging client's service. Android starts it with each message as an
 * intent, or with a new token; it hands the message to onMessageReceived and the token to
 * onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs the handlers on the thread that calls onStartCommand, whereas the real service
        // hands each intent to a background thread.
        if (intent != null) {
            if (NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                handleIntent(intent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Builds the message from the intent's extras and hands it to onMessageReceived. */
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
    }

    /** A message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The device got a new registration token. */
    public void onNewToken(String token) {
    }
}
