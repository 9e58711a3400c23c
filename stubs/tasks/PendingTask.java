/*
 * Stand-in for the push-messaging client's task: here every task has finished when it is made,
 * with a result or with an error.
 */
package tasks;

import java.util.function.Function;

public final class PendingTask<T> {
    private final T result;
    private final Exception error;

    private PendingTask(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> PendingTask<T> forResult(T result) {
        return new PendingTask<>(result, null);
    }

    public static <T> PendingTask<T> forError(Exception error) {
        return new PendingTask<>(null, error);
    }

    public boolean isSuccessful() {
        return error == null;
    }

    /** Runs the continuation on this task's result; an error passes on to the task it gives. */
    public <R> PendingTask<R> onSuccessTask(Function<? super T, PendingTask<R>> continuation) {
        if (error != null) {
            return forError(error);
        }
        try {
            return continuation.apply(result);
        } catch (RuntimeException e) {
            return forError(e);
        }
    }

    public PendingTask<T> addOnCompleteListener(CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
