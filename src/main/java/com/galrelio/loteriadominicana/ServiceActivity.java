/*
 * Runs the app's background service, which shows a silent ongoing notification in the foreground
 * while no client is bound and leaves the foreground while one is. onCreate starts a handler
 * thread and, on Android O and later, registers a silent main channel and a sound effects channel,
 * then calls startForegroundNotification, which needs those channels to exist. onBind and onRebind
 * stop the foreground state and clear isConfigurationChanging, and onUnbind goes back to the
 * foreground unless onConfigurationChanged set that flag. onStartCommand matches the news
 * subscription to the AllowNotifications preference and asks the launcher for a home screen
 * shortcut only once.
 */
package com.galrelio.loteriadominicana;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.text.BlankChecks;
import app.ui.Notifications;

public class ServiceActivity extends Service {
    public static final String TAG         = ServiceActivity.class.getSimpleName();
    public final IBinder binder = new ServiceBinder();
    /**
     * Set by onConfigurationChanged and cleared by onBind and onRebind; onUnbind reads it to
     * decide whether to go back to the foreground.
     */
    public boolean isConfigurationChanging = false;
    /**
     * Created in onCreate only on Android O and later, so both stay null on older versions or if
     * channel creation throws.
     */
    public NotificationChannel mainChannel = null, sfxChannel = null;
    public NotificationManager notificationManager = null;
    /**
     * Runs on its own HandlerThread created in onCreate; onDestroy clears it and quits its looper.
     */
    public Handler handler = null;

    /**
     * Stops the service instead of going to the foreground when the user has turned notifications
     * off, and skips startForeground when the system already lists this service as a foreground
     * service.
     */
    @SuppressWarnings("deprecation")
    public final void startForegroundNotification() {
        try {
            SharedPreferences    sharedPreferences;
            try {
                sharedPreferences = getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);
                // A missing key counts as allowed; if the preferences read throws, the error is
                // logged and the method goes on as if allowed.
                if(!sharedPreferences.getBoolean("AllowNotifications", true)) {
                    ServiceActivity.this.stopSelf();
                    return;
                }
            } catch (Exception ex) {
                Notifications.logMessage("com.galrelio.loteriadominicana", ex.getMessage());
            }

            boolean isRunning = false;
            if(!BlankChecks.isBlank(ServiceActivity.class)) {
                try {
                    ActivityManager manager = (ActivityManager) ServiceActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
                    // Scans running services for this class in the foreground state; if the lookup
                    // throws, isRunning stays false and startForeground is tried anyway.
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (ServiceActivity.class.getName().equals(service.service.getClassName())) {
                            if (service.foreground) {
                                isRunning = true;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Notifications.logMessage("com.galrelio.loteriadominicana", ex.getMessage());
                }
            }

            if(!isRunning) {
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent resultIntent = new Intent(this, MainActivity.class);
                        // Tapping the notification opens MainActivity with NID -1 and REF "#".
                        resultIntent.putExtra("NID", -1);
                        resultIntent.putExtra("REF", "#");

                        // Request code 101 identifies this PendingIntent; FLAG_IMMUTABLE is
                        // required for PendingIntents on Android 12 and later.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 101, resultIntent, PendingIntent.FLAG_IMMUTABLE);

                        // No channel is given here; setChannelId below assigns
                        // "LoteriaDominicana", the id of mainChannel registered in onCreate.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                        notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
                        notificationBuilder.setContentTitle(getString(R.string.app_name));
                        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                        notificationBuilder.setContentText(getString(R.string.app_running));
                        notificationBuilder.setContentIntent(resultPendingIntent);
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setWhen(System.currentTimeMillis());
                        // No defaults, an empty vibration pattern, no sound and alert once keep
                        // this ongoing notification silent.
                        notificationBuilder.setDefaults(0);
                        notificationBuilder.setVibrate(new long[0]);
                        notificationBuilder.setOnlyAlertOnce(true);
                        notificationBuilder.setSound(null);
                        notificationBuilder.setGroup("com.galrelio.loteriadominicana.notification");
                        notificationBuilder.setGroupSummary(true);
                        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
                        notificationBuilder.setTicker(getString(R.string.app_name));

                        // If mainChannel is null, this throws a NullPointerException, the catch
                        // below logs it, and the service does not enter the foreground.
                        mainChannel.setSound(null, null);
                        mainChannel.enableLights(false);
                        mainChannel.enableVibration(false);

                        notificationBuilder.setChannelId("LoteriaDominicana");

                        // A fixed id means each call replaces the same ongoing notification
                        // instead of adding a new one.
                        startForeground(12345678, notificationBuilder.build());
                    } else {
                        startForeground(0, null);
                    }
                } catch (Exception ex) {
                    Notifications.logMessage(TAG, ex.getMessage());
                }
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Runs on every start request and matches the news subscription to the preference each time:
     * enable then subscribe, or unsubscribe then disable.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);
                if(sharedPreferences.getBoolean("AllowNotifications", true)) {
                    Notifications.setNotificationsEnabled(true, getApplicationContext());
                    Notifications.subscribeToNews(getApplicationContext());
                } else {
                    Notifications.unsubscribeFromNews(getApplicationContext());
                    Notifications.setNotificationsEnabled(false, getApplicationContext());
                }
            } catch (Exception ex) {
                Notifications.logMessage("com.galrelio.loteriadominicana", ex.getMessage());
            }

            if(!BlankChecks.isBlank(ServiceActivity.this)) {
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);
                    // "Shorcut" is the key as stored; once it is true the shortcut broadcast is
                    // never sent again.
                    if (!sharedPreferences.getBoolean("Shorcut", false)) {
                        String action = Intent.ACTION_MAIN;
                        Intent appIntent = new Intent(this, MainActivity.class);
                        appIntent.setAction(action);

                        Intent oldshortcutIntent = new Intent();
                        oldshortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
                        oldshortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                        oldshortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
                        // The duplicate extra set to false asks the launcher not to add a second
                        // icon if one already exists.
                        oldshortcutIntent.putExtra("duplicate", false);
                        oldshortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        sendBroadcast(oldshortcutIntent);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("Shorcut", true);
                        // commit writes the flag synchronously. It is set even if no launcher
                        // handles the broadcast, so the request is never retried.
                        editor.commit();
                    }
                } catch (Exception ex) {
                    Notifications.logMessage("com.galrelio.loteriadominicana", ex.getMessage());
                }
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // parameter is unused, so a null redelivery does no harm.
        return START_STICKY;
    }

    /**
     * While a client is bound the service leaves the foreground, and true removes the ongoing
     * notification.
     */
    @Override
    public IBinder onBind(Intent intent) {
        try {
            stopForeground(true);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        isConfigurationChanging = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks that a configuration change is in progress, so the unbind that follows does not
        // restore the foreground notification.
        isConfigurationChanging = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        // The thread is named with TAG, and its looper backs the shared handler.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_MIN with sound, lights and vibration off keeps the ongoing
                // notification quiet.
                mainChannel = new NotificationChannel("LoteriaDominicana", "LoteriaDominicana_Channel", NotificationManager.IMPORTANCE_MIN);
                mainChannel.setDescription(getResources().getString(R.string.channelDescription));
                mainChannel.setSound(null, null);
                mainChannel.enableLights(false);
                mainChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mainChannel);

                sfxChannel = new NotificationChannel("LoteriaDominicanaSFX", "LoteriaDominicanaSFX_Channel", NotificationManager.IMPORTANCE_DEFAULT);
                sfxChannel.setDescription(getResources().getString(R.string.channelDescription));

                try {
                    // If the sound setup throws, the error is logged and the channel is still
                    // registered without a custom sound.
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    sfxChannel.setSound(alarmSound, attributes);
                } catch (Exception ex) {
                    Notifications.logMessage(TAG, ex.getMessage());
                }

                sfxChannel.enableLights(true);
                sfxChannel.enableVibration(true);
                // The first value is a delay, then on and off alternate: wait 800 ms, vibrate 800
                // ms, pause 800 ms, vibrate 800 ms.
                sfxChannel.setVibrationPattern(new long[]{800, 800, 800, 800});

                notificationManager.createNotificationChannel(sfxChannel);
            }
        } catch (Exception ex) {
            Notifications.logMessage(TAG, ex.getMessage());
        }

        // Comes last because startForegroundNotification uses mainChannel, which must already be
        // built.
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        try {
            // A null token removes every pending callback and message before the looper quits, so
            // no queued work runs after shutdown.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Mirrors onBind for clients that bind after an unbind; the system calls it only because
     * onUnbind returns true.
     */
    @Override
    public void onRebind(Intent intent) {
        try {
            stopForeground(true);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        isConfigurationChanging = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Go back to the foreground once unbound, unless only a configuration change is happening
        if(!isConfigurationChanging) {
            startForegroundNotification();
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    /**
     * Declares no members, so a bound client receives only the binder object itself.
     */
    public class ServiceBinder extends Binder {
    }

}
