/*
 * Checks how the notification setting and the POST_NOTIFICATIONS permission drive the shared
 * FirebaseMessaging instance: a news topic subscription plus auto-init, both on or both off.
 * Launches, permission answers and the boot broadcast each apply this rule, and topicToId's
 * mapping of section paths to ids is checked alongside. Because PUSH is one static instance, its
 * state is reset before every test.
 */
package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.ui.Notifications;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    static final FirebaseMessaging PUSH = FirebaseMessaging.getInstance();
    Application app;

    @Before
    public void resetPush() {
        app = RuntimeEnvironment.getApplication();
        // Clearing topics and turning auto-init back on keeps one test's leftovers from satisfying
        // the next test's asserts.
        PUSH.topics.clear();
        PUSH.setAutoInitEnabled(true);
    }

    static void allow(Context context, boolean allowed) {
        // commit writes synchronously, so the value is in place before the code under test reads
        // it.
        Notifications.getPreferences(context).edit().putBoolean("AllowNotifications", allowed).commit();
    }

    @Test
    public void launchSubscribesToNewsWhenAllowedAndGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the setting never written, the launch treats notifications as allowed.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Set.of("news"), PUSH.topics);
        assertTrue(PUSH.autoInitEnabled);
    }

    @Test
    public void launchUnsubscribesAndDisablesWhenTheSettingIsOff() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        allow(app, false);
        // Preloading news proves that the launch removes an existing subscription.
        PUSH.topics.add("news");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Set.of(), PUSH.topics);
        assertFalse(PUSH.autoInitEnabled);
    }

    @Test
    public void launchRequestsThePermissionAndAppliesTheAnswer() {
        // Without the permission, the launch asks for it and keeps auto-init off until the answer
        // arrives.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertFalse(PUSH.autoInitEnabled);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Set.of("news"), PUSH.topics);
        assertTrue(PUSH.autoInitEnabled);

        // A later denial undoes an earlier grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Set.of(), PUSH.topics);
        assertFalse(PUSH.autoInitEnabled);
    }

    @Test
    public void bootSubscribesByTheSetting() {
        // Idling the main looper delivers the broadcast to its receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of("news"), PUSH.topics);
        assertTrue(PUSH.autoInitEnabled);

        allow(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(), PUSH.topics);
        assertFalse(PUSH.autoInitEnabled);
    }

    @Test
    public void topicToIdMapsSectionPathsIgnoringCase() {
        // A blank path gives 0 and unknown paths give -1; the mapped Lottery paths sit below 100,
        // Predictions and Numbers at 100 and up, and info at 1000, with case ignored.
        assertEquals(0, Notifications.topicToId(" "));
        assertEquals(2, Notifications.topicToId("Lottery/Leidsa"));
        assertEquals(9, Notifications.topicToId("lottery/newyork"));
        assertEquals(100, Notifications.topicToId("Predictions/Pyramid"));
        assertEquals(102, Notifications.topicToId("Numbers/CrossPiece"));
        assertEquals(1000, Notifications.topicToId("info"));
        assertEquals(-1, Notifications.topicToId("Lottery/KingLottery"));
    }
}
