/*
 * Stand-in for the push-messaging client's listener to a finished task.
 */
package tasks;

public interface CompletionListener<T> {
    void onComplete(PendingTask<T> task);
}
