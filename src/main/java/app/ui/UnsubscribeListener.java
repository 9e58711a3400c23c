package app.ui;

import flags.DefaultSource;
import flags.Flag;
import flags.FlagRegistry;

import settings.SettingHolder;

import tasks.CompletionListener;
import tasks.PendingTask;

/**
 * Logs unsubscribe outcomes and also supplies a flag default read from a setting.
 */
public final class UnsubscribeListener implements CompletionListener, DefaultSource {
    public static final UnsubscribeListener instance = new UnsubscribeListener();

    @Override
    public final void onComplete(PendingTask task) {
        // Any unsuccessful completion is logged as "Desconocido", with no error detail.
        Notifications.logError(task.isSuccessful() ? "Desuscrito" : "Desconocido");
    }

    @Override
    public final Object getDefault() {
        Flag<Long> flag = FlagRegistry.numericFlag;
        return SettingHolder.instance.supplier.get().value();
    }
}
