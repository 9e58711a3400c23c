package app.ui;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.galrelio.loteriadominicana.MainActivity;

/**
 * Callback for the notification permission request
 */
public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        Context applicationContext = activity.getApplicationContext();
        // A null result fails when unboxed.
        // Grant enables delivery then subscribes; denial unsubscribes first, then disables,
        // reversing that order.
        if (granted) {
            Notifications.setNotificationsEnabled(true, applicationContext);
            Notifications.subscribeToNews(activity.getApplicationContext());
        } else {
            Notifications.unsubscribeFromNews(activity.getApplicationContext());
            Notifications.setNotificationsEnabled(false, applicationContext);
        }
    }
}
