/*
 * Handles Firebase Cloud Messaging events: re-subscribes to news on a token refresh when
 * notifications are allowed, creates two notification channels on creation, and turns incoming
 * messages into one inbox-style notification. handleIntent copies the intent's extras into a new
 * RemoteMessage and passes it directly to onMessageReceived, falling back to the superclass when
 * extras are missing or the copy fails. onMessageReceived reads reference, type and version keys
 * from the data map, enqueues an LWorker run, then splits the notification body into lines and
 * posts them. onMessageReceived depends on the notificationManager that onCreate sets.
 */
package com.galrelio.loteriadominicana;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.ui.Notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import app.text.BlankChecks;

public class FirebaseMsgSrv extends FirebaseMessagingService {
    /**
     * Both channels are assigned only on API 26 and above; on older devices they stay null.
     */
    public NotificationChannel channel = null;
    public NotificationChannel sfxChannel = null;
    public NotificationManager notificationManager = null;

    /**
     * The token is only logged here; the method then subscribes to news if AllowNotifications is
     * true or missing.
     */
    @Override
    public final void onNewToken(String s) {
        Log.d("FirebaseMsgSrv", "Refreshed token: " + s);

        try {
            SharedPreferences preferences = this.getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);

            if (preferences.getBoolean("AllowNotifications", true)) {
                Notifications.subscribeToNews(this.getApplicationContext());
            }
        } catch (Exception e) {
            Log.d("FirebaseMsgSrv", e.getMessage());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before any message arrives; onMessageReceived posts through this manager.
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // NotificationChannel exists only from API 26, so older devices get no channels and
            // the builder's own sound and vibration settings apply instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Sound, lights and vibration are all off on this channel.
                this.channel = new NotificationChannel("LoteriaDominicana", "LoteriaDominicana_Channel", NotificationManager.IMPORTANCE_MIN);
                this.channel.setDescription(this.getResources().getString(R.string.channelDescription));
                this.channel.setSound(null, null);
                this.channel.enableLights(false);
                this.channel.enableVibration(false);
                this.notificationManager.createNotificationChannel(this.channel);

                // This is the channel onMessageReceived posts to on API 26 and above.
                this.sfxChannel = new NotificationChannel("LoteriaDominicanaSFX", "LoteriaDominicanaSFX_Channel", NotificationManager.IMPORTANCE_DEFAULT);
                this.sfxChannel.setDescription(this.getResources().getString(R.string.channelDescription));
                // The inner try means a failure to set the sound is logged, and the channel is
                // still given lights and vibration and registered below.
                try {
                    final Uri ALARM_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    this.sfxChannel.setSound(ALARM_SOUND, audioAttributes);
                } catch (Exception e) {
                    Notifications.logMessage("FirebaseMsgSrv", e.getMessage());
                }

                this.sfxChannel.enableLights(true);
                this.sfxChannel.enableVibration(true);
                // The pattern alternates off and on times in milliseconds: wait 800, vibrate 800,
                // wait 800, vibrate 800.
                this.sfxChannel.setVibrationPattern(new long[]{800, 800, 800, 800});
                // Android lets a registered channel's name and description be updated, but its
                // sound and vibration cannot change afterwards, so edits to them here do not reach
                // installs where the channel already exists.
                this.notificationManager.createNotificationChannel(this.sfxChannel);
            }
        } catch (Exception e) {
            Log.d("FirebaseMsgSrv", e.getMessage());
        }

    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            Bundle data = intent.getExtras();
            // An intent with no extras goes through the normal Firebase dispatch unchanged.
            if (data == null) {
                super.handleIntent(intent);
                return;
            }
            // Rebuild a remote message from the intent extras
            Bundle msgData = new Bundle();
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            if (TextUtils.isEmpty("FirebaseMsgSrv")) {
                throw new IllegalArgumentException("Invalid to: FirebaseMsgSrv");
            }
            // "google.to" is merged into the outgoing bundle after the extras are copied, so it
            // overrides any extra with the same key.
            msgData.putString("google.to", "FirebaseMsgSrv");

            String key;
            // The loop's update step stores each key's value as a string after the body reads the
            // key. A null extra value throws here, and the catch below passes the intent to the
            // superclass instead.
            for (Iterator keyIterator = intent.getExtras().keySet().iterator(); keyIterator.hasNext(); dataMap.put(key, intent.getExtras().get(key).toString())) {
                key = (String) keyIterator.next();
            }

            Bundle data2 = new Bundle();
            Iterator entryIterator = dataMap.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
                data2.putString(entry.getKey(), entry.getValue());
            }

            // putAll runs after the extras are copied, so the "google.to" entry wins over a copied
            // one.
            data2.putAll(msgData);
            msgData.remove("from");
            RemoteMessage message = new RemoteMessage(data2);
            // Calling onMessageReceived directly means any exception it throws reaches the catch
            // below, and the same intent is then also handed to super.handleIntent.
            onMessageReceived(message);
        } catch (Exception e) {
            super.handleIntent(intent);
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String TAG = "FirebaseMsgSrv";
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // These stay empty when their keys are absent; they later become the extras of the tap
        // intent.
        String refNum = "";
        String draw = "";
        String version = "";

        // Stays 0 when VERSION is missing or not an integer; for example "3" gives 3, and "x"
        // throws NumberFormatException, which is logged and leaves 0.
        int ver = 0;

        // The data block is read only when the data map is not empty.
        if (remoteMessage.getData().size() > 0) {
            try {
                refNum = remoteMessage.getData().get("reference");
            } catch (Exception e) {
                Notifications.logError(e.getMessage());
            }

            // A blank "reference" falls back to the "REF" key.
            if (BlankChecks.isBlank(refNum)) {
                try {
                    refNum = remoteMessage.getData().get("REF");
                } catch (Exception e) {
                    Notifications.logError(e.getMessage());
                }
            }

            try {
                version = remoteMessage.getData().get("VU");
            } catch (Exception e) {
                Notifications.logError(e.getMessage());
            }

            try {
                draw = remoteMessage.getData().get("TYPE");
            } catch (Exception e) {
                Notifications.logError(e.getMessage());
            }

            try {
                ver = Integer.parseInt(remoteMessage.getData().get("VERSION"));
            } catch (Exception e) {
                Notifications.logError(e.getMessage());
            }

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Each data message enqueues its own one-off LWorker run; no unique work name is used,
            // so runs are not merged.
            OneTimeWorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(LWorker.class).build();
            // getInstance throws IllegalStateException while WorkManager is not initialized. This
            // is not caught inside onMessageReceived, so the notification below is skipped
            // when it is thrown.
            WorkManager workManager = WorkManager.getInstance();
            workManager.beginWith(Collections.singletonList(mWorkRequest)).enqueue();
        }

        // The notification part is handled separately from the data part, so a message carrying
        // both does both.
        if (remoteMessage.getNotification() != null) {
            String jsonStr = remoteMessage.getNotification().getBody();
            if (!BlankChecks.isBlank(jsonStr)) {
                // Bodies containing '#' produce no notification but are still logged at the end.
                if (!jsonStr.contains("#")) {

                    String lineSeparator;
                    try {
                        lineSeparator = System.getProperty("line.separator");
                    } catch (Exception e) {
                        Notifications.logMessage(TAG, e.getMessage());
                        lineSeparator = "-_-";
                    }

                    // Only the first separator found is used, in the order comma, hyphen,
                    // asterisk, line separator. For example "A-1, B-2" splits on the comma into
                    // "A-1" and " B-2", and its hyphens stay. The asterisk is escaped because
                    // split takes a regex.
                    String[] parts;
                    if (jsonStr.contains(",")) {
                        parts = jsonStr.split(",");
                    } else if (jsonStr.contains("-")) {
                        parts = jsonStr.split("-");
                    } else if (jsonStr.contains("*")) {
                        parts = jsonStr.split("\\*");
                    } else if (jsonStr.contains(lineSeparator)) {
                        parts = jsonStr.split(lineSeparator);
                    } else {
                        parts = new String[]{jsonStr};
                    }

                    // With no reference in the data, the notification's title supplies it, and a
                    // non-null link replaces version.
                    if (BlankChecks.isBlank(refNum)) {
                        try {
                            refNum = remoteMessage.getNotification().getTitle();
                            Uri urlPath = remoteMessage.getNotification().getLink();
                            if (urlPath != null) {
                                version = urlPath.toString();
                            }
                        } catch (Exception e) {
                            // If reading the title or link throws, the reference becomes "#".
                            refNum = "#";
                            Notifications.logError(e.getMessage());
                        }
                    }


                    Context context = this.getApplicationContext();
                    // A failure to read the setting still shows the notification
                    boolean allowed = true;
                    try {
                        allowed = Notifications.getPreferences(this.getApplicationContext()).getBoolean("AllowNotifications", true);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    }

                    if (allowed) {
                        try {
                            // This id drives two choices below: under 100 it adds a heading line,
                            // and under 1000 tapping opens MainActivity with this message's
                            // extras.
                            int notId1 = Notifications.topicToId(refNum);
                            NotificationCompat.InboxStyle inStyle = new NotificationCompat.InboxStyle();

                            String str = null;
                            if (!(parts == null)) {
                                // The heading depends on the raw part count, including blank
                                // parts. For example ",A" splits into "" and "A", which gives the
                                // plural heading even though only one line is shown. "A," gives
                                // just "A", because split drops trailing empty strings.
                                if (notId1 < 100) {
                                    if (parts.length > 1) {
                                        str = this.getString(R.string.lotteries_update);
                                    } else {
                                        str = this.getString(R.string.lottery_update);
                                    }
                                }

                                if (!BlankChecks.isBlank(str)) {
                                    str = str.trim();
                                    if (!(str == null)) {
                                        inStyle.addLine(str);
                                    }
                                }

                                // Blank parts are skipped, and the rest are trimmed before being
                                // added as inbox lines.
                                for (String line : parts) {
                                    if (!BlankChecks.isBlank(line)) {
                                        str = line.trim();
                                        if (!(str == null)) {
                                            inStyle.addLine(str);
                                        }
                                    }
                                }

                                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                // No channel is given here; on API 26 and above it is set to the
                                // sound channel just before posting.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, (String) null);
                                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                                mBuilder.setAutoCancel(true);
                                mBuilder.setStyle(inStyle);
                                mBuilder.setSmallIcon(R.drawable.ic_notification);
                                // Priority, vibration, defaults and sound on the builder take
                                // effect only below API 26; from API 26 the channel's settings
                                // govern.
                                mBuilder.setVibrate(new long[]{800L, 800L, 800L, 800L});
                                // DEFAULT_LIGHTS also sets FLAG_SHOW_LIGHTS.
                                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                // 43200000 ms is 12 hours. The compat builder applies the timeout
                                // only on API 26 and above.
                                mBuilder.setTimeoutAfter(43200000L);
                                mBuilder.setSound(alarmSound);
                                mBuilder.setContentTitle("Lotería Dominicana- " + this.getString(R.string.lottery_update_resume));

                                long now = System.currentTimeMillis();
                                mBuilder.setWhen(now);

                                mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                // All notifications share one group key.
                                mBuilder.setGroup("com.galrelio.loteriadominicana.notification");

                                int flags;
                                Intent intent;
                                // Using notId1 as the request code keeps pending intents for
                                // different ids apart; FLAG_UPDATE_CURRENT gives a reused one
                                // this message's extras.
                                if (notId1 < 1000) {
                                    intent = new Intent(context, MainActivity.class);
                                    // NID 0 matches the fixed id 0 used when posting.
                                    intent.putExtra("NID", 0);
                                    intent.putExtra("REF", refNum);
                                    intent.putExtra("VER", ver);
                                    intent.putExtra("LT", draw);
                                    intent.putExtra("VU", version);
                                    // FLAG_IMMUTABLE exists only from API 23, so older devices use
                                    // FLAG_UPDATE_CURRENT alone.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        flags = PendingIntent.FLAG_UPDATE_CURRENT;
                                    } else {
                                        flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                                    }

                                    PendingIntent pi = PendingIntent.getActivity(context,
                                            notId1, intent, flags);
                                    mBuilder.setContentIntent(pi);
                                } else {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        flags = PendingIntent.FLAG_UPDATE_CURRENT;
                                        intent = new Intent(context, FirebaseMsgSrv.class);
                                        PendingIntent pi = PendingIntent.getActivity(context, notId1,
                                                intent, flags);
                                        mBuilder.setContentIntent(pi);
                                    } else {
                                        flags = PendingIntent.FLAG_IMMUTABLE;
                                        intent = new Intent(context, FirebaseMsgSrv.class);
                                        PendingIntent pi = PendingIntent.getActivity(context, notId1,
                                                intent, flags);
                                        mBuilder.setContentIntent(pi);
                                    }
                                }

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    mBuilder.setChannelId("LoteriaDominicanaSFX");
                                }

                                // The fixed id 0 makes each new notification replace the previous
                                // one instead of stacking.
                                this.notificationManager.notify(0, mBuilder.build());

                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage());
                        }
                    }
                }


                // This runs for every non-blank body, including ones with '#' and ones where
                // notifications are disabled.
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        }
    }
}
