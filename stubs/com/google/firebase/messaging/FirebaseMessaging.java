/*
 * Stand-in for the push-messaging client, whose server cannot be had here. It keeps the topics
 * this device is subscribed to and the auto-init flag in memory, where a run can read them.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The topics this device is subscribed to. */
    public final Set<String> topics = new ConcurrentSkipListSet<>();
    /** Whether the client starts by itself. */
    public boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Turns the automatic start on or off. */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /**
     * Completes at once with a null result, whereas the real client finishes only after the server
     * answers.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}
