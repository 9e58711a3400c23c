/*
 * Completion listener that logs the outcome of a topic unsubscribe task. It also acts as a default
 * source whose value comes from SettingHolder's shared supplier.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import flags.DefaultSource;

import settings.SettingHolder;

public final class UnsubscribeListener implements OnCompleteListener, DefaultSource {
    public static final UnsubscribeListener instance = new UnsubscribeListener();

    @Override
    public final void onComplete(Task task) {
        Notifications.logError(task.isSuccessful() ? "Desuscrito" : "Desconocido");
    }

    @Override
    public final Object getDefault() {
        // Nothing is cached; every call goes through supplier.get() again.
        return SettingHolder.instance.supplier.get().value();
    }
}
