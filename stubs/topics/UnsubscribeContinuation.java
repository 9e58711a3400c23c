/*
 * Stand-in for the push-messaging client's topic unsubscription: with the device's token it
 * removes the topic from the device's topics.
 */
package topics;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.Function;

import tasks.PendingTask;

public final class UnsubscribeContinuation implements Function<String, PendingTask<Void>> {
    public final String topic;

    public UnsubscribeContinuation(String topic) {
        this.topic = topic;
    }

    @Override
    public PendingTask<Void> apply(String token) {
        FirebaseMessaging.getInstance().topics.remove(topic);
        return PendingTask.forResult(null);
    }
}
