/*
 * Drives FirebaseMsgSrv through Robolectric with intents shaped like incoming push messages, then
 * reads what the notification manager and WorkManager hold. The push helper builds a message and
 * returns the posted notification, lines reads its text, and lworkers lists LWorker jobs, so tests
 * compare job counts before and after. The stored setting decides whether anything is posted or
 * subscribed.
 */
package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ui.Notifications;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMsgSrvTest {
    Context context;
    NotificationManager manager;

    @Before
    public void startWorkManager() {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android starts the manifest's providers with the app; WorkManager's starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galrelio.loteriadominicana.androidx-startup");
    }

    /**
     * Finds LWorker jobs by the tag equal to the class name and blocks on the returned future;
     * WorkManager must already have been started by the setup method.
     */
    static List<WorkInfo> lworkers() throws Exception {
        return WorkManager.getInstance().getWorkInfosByTag(LWorker.class.getName()).get();
    }

    /**
     * Data extras go in only with a reference and notification extras only with a body, so null
     * leaves that part out; returns the first posted notification, or null when none was posted.
     */
    Notification push(String reference, String body) {
        Intent intent = new Intent();
        if (reference != null) intent.putExtra("reference", reference).putExtra("VERSION", "7").putExtra("TYPE", "link");
        if (body != null) intent.putExtra("gcm.notification.body", body).putExtra("gcm.notification.title", "Lottery/Real");
        Robolectric.buildService(FirebaseMsgSrv.class, intent).create().startCommand(0, 1);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Reads the per-line text an inbox-style notification keeps, heading line included.
     */
    static CharSequence[] lines(Notification notification) {
        return notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
    }

    @Test
    public void messagePostsTheResultsAndRunsOneLWorker() throws Exception {
        int before = lworkers().size();
        Notification notification = push("Lottery/Leidsa", "Leidsa: 01 02 03, Loteka: 04 05 06");

        assertNotNull(manager.getNotificationChannel("LoteriaDominicana"));
        assertEquals("LoteriaDominicanaSFX", notification.getChannelId());
        // The body splits at each comma, dropping the following space, under a plural heading: two
        // results give three lines.
        assertArrayEquals(new CharSequence[]{"Loterías actualizadas", "Leidsa: 01 02 03", "Loteka: 04 05 06"}, lines(notification));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent copies the message data: reference becomes REF, the string version 7
        // becomes the int VER 7, and TYPE becomes LT.
        assertEquals("Lottery/Leidsa", tap.getStringExtra("REF"));
        assertEquals(0, tap.getIntExtra("NID", -1));
        assertEquals(7, tap.getIntExtra("VER", 0));
        assertEquals("link", tap.getStringExtra("LT"));

        List<WorkInfo> work = lworkers();
        // Polls up to 200 times with 25 ms pauses, about five seconds, idling the main looper each
        // round, until a new job exists and every job has finished.
        for (int i = 0; i < 200 && !(work.size() > before && work.stream().allMatch(w -> w.getState().isFinished())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            work = lworkers();
        }
        assertEquals(before + 1, work.size());
        assertTrue(work.stream().allMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED));
    }

    @Test
    public void bodySplitsOnTheFirstSeparatorFoundWithAHeadingBelowId100() {
        // With no separator the body stays one line under the singular heading, while " * " splits
        // it into two lines under the plural one; Predictions/Pyramid maps to id 100, so its lines
        // carry no heading.
        assertArrayEquals(new CharSequence[]{"Lotería actualizada", "Real 10"}, lines(push("Lottery/Real", "Real 10")));
        manager.cancelAll();
        assertArrayEquals(new CharSequence[]{"Loterías actualizadas", "A", "B"}, lines(push("Lottery/Real", "A * B")));
        manager.cancelAll();
        assertArrayEquals(new CharSequence[]{"1", "2"}, lines(push("Predictions/Pyramid", "1-2")));
    }

    @Test
    public void aLaterMessageForTheSameIdTapsWithItsOwnData() {
        push("Lottery/Real", "Real 10");
        Intent later = new Intent().putExtra("reference", "Lottery/Real").putExtra("VERSION", "8").putExtra("gcm.notification.body", "Real 11");
        Robolectric.buildService(FirebaseMsgSrv.class, later).create().startCommand(0, 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The second message reuses the same notification, and its tap intent must carry version
        // 8, not the earlier 7.
        assertEquals(8, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("VER", 0));
    }

    @Test
    public void noNotificationForAHashOrWhenNotAllowed() {
        // A body containing a hash posts nothing; with the setting off, even a separable body
        // posts nothing.
        assertNull(push("Lottery/Real", "A#B"));
        Notifications.getPreferences(context).edit().putBoolean("AllowNotifications", false).commit();
        assertNull(push("Lottery/Real", "A,B"));
    }

    @Test
    public void messageWithoutDataPostsButRunsNoWork() throws Exception {
        int before = lworkers().size();
        Notification notification = push(null, "Real 10");
        // Without a reference extra, REF still equals the message title, the only place that value
        // appears, and no LWorker is queued.
        assertEquals("Lottery/Real", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("REF"));
        assertEquals(before, lworkers().size());
    }

    @Test
    public void newTokenResubscribesOnlyWhenAllowed() {
        FirebaseMessaging.getInstance().topics.clear();
        Intent token = new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "t1");
        Robolectric.buildService(FirebaseMsgSrv.class, token).create().startCommand(0, 1);
        // Before the setting is written, a new token resubscribes to news; with the setting off,
        // the topic set stays empty.
        assertEquals(Set.of("news"), FirebaseMessaging.getInstance().topics);

        FirebaseMessaging.getInstance().topics.clear();
        Notifications.getPreferences(context).edit().putBoolean("AllowNotifications", false).commit();
        Robolectric.buildService(FirebaseMsgSrv.class, token).create().startCommand(0, 1);
        assertEquals(Set.of(), FirebaseMessaging.getInstance().topics);
    }
}
