/*
 * Stand-in for the push-messaging client, whose server cannot be had here. It keeps the topics
 * this device is subscribed to and the auto-init flag in memory, where a run can read them.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;

import tasks.PendingTask;

public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The topics this device is subscribed to. */
    public final Set<String> topics = new ConcurrentSkipListSet<>();
    /** Whether the client starts by itself; set through g. */
    public boolean autoInitEnabled = true;
    /** This device's registration token, known from the start. */
    public final PendingTask<String> i = PendingTask.forResult(UUID.randomUUID().toString());

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Turns the automatic start on or off. */
    public void g(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
