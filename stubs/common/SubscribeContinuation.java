/*
 * Stand-in for the push-messaging client's topic subscription: with the device's token it adds
 * the topic to the device's topics.
 */
package common;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.Function;

import tasks.PendingTask;

public final class SubscribeContinuation implements Function<String, PendingTask<Void>> {
    public final String topic;

    public SubscribeContinuation(String topic) {
        this.topic = topic;
    }

    @Override
    public PendingTask<Void> apply(String token) {
        FirebaseMessaging.getInstance().topics.add(topic);
        return PendingTask.forResult(null);
    }
}
