/*
 * On each broadcast, subscribes to the "newsTest" topic whatever the setting, then reads
 * AllowNotifications from the app's private preferences, where a missing value counts as true. It
 * then either enables notifications and subscribes to news, or unsubscribes and disables them.
 * Exceptions are caught and logged at debug level.
 */
package com.galrelio.loteriadominicana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.ui.Notifications;

public class BroadcastReceiverOnComplete extends BroadcastReceiver {
    public static final String TAG = BroadcastReceiver.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            final SharedPreferences preferences = context.getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);

            Notifications.subscribeToTopic("newsTest");

            // The order differs by branch: when enabling, the flag is set before subscribing; when
            // disabling, the unsubscribe runs before the flag is cleared.
            if (preferences.getBoolean("AllowNotifications", true)) {
                Notifications.setNotificationsEnabled(true, context);
                Notifications.subscribeToNews(context);
            } else {
                Notifications.unsubscribeFromNews(context);
                Notifications.setNotificationsEnabled(false, context);
            }

        } catch (final Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
