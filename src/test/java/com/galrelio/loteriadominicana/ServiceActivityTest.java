/*
 * Runs ServiceActivity through Robolectric's service controller and checks its notification
 * channels, its foreground notification, its news topic subscription and a launcher shortcut
 * broadcast. Start commands apply the stored setting, and binding state decides whether the
 * foreground notification shows. PUSH is the static FirebaseMessaging instance, reset before each
 * test.
 */
package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import app.ui.Notifications;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final FirebaseMessaging PUSH = FirebaseMessaging.getInstance();
    Application app;

    @Before
    public void resetPush() {
        app = RuntimeEnvironment.getApplication();
        PUSH.topics.clear();
        // Auto-init is turned on before each test, so a test expecting it off proves the service
        // switched it off.
        PUSH.setAutoInitEnabled(true);
    }

    /**
     * Counts every broadcast the app sent with the install-shortcut action.
     */
    long shortcuts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> INSTALL_SHORTCUT.equals(i.getAction())).count();
    }

    @Test
    public void createMakesTheChannelsAndGoesIntoTheForeground() {
        ServiceActivity service = Robolectric.buildService(ServiceActivity.class).create().get();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("LoteriaDominicana"));
        assertNotNull(manager.getNotificationChannel("LoteriaDominicanaSFX"));
        // The running notification uses the plain channel rather than the SFX one, is ongoing, and
        // opens MainActivity when tapped.
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals("LoteriaDominicana", running.getChannelId());
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(running.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void settingOffStopsTheServiceAndUnsubscribes() {
        Notifications.getPreferences(app).edit().putBoolean("AllowNotifications", false).commit();
        PUSH.topics.add("news");
        // With the setting off, a start command stops the service by itself, never reaches the
        // foreground, and drops news with auto-init off.
        ServiceActivity service = Robolectric.buildService(ServiceActivity.class).create().startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(Set.of(), PUSH.topics);
        assertFalse(PUSH.autoInitEnabled);
    }

    @Test
    public void startSubscribesAndSendsTheShortcutOnce() {
        ServiceController<ServiceActivity> controller = Robolectric.buildService(ServiceActivity.class).create();
        controller.startCommand(0, 1);
        assertEquals(Set.of("news"), PUSH.topics);
        assertTrue(PUSH.autoInitEnabled);
        assertEquals(1, shortcuts());

        // A second start sends no further shortcut broadcast, so the count stays at 1.
        controller.startCommand(0, 2);
        assertEquals(1, shortcuts());
    }

    @Test
    public void bindingRemovesTheNotificationAndUnbindingBringsItBack() {
        ServiceController<ServiceActivity> controller = Robolectric.buildService(ServiceActivity.class).create();
        ShadowService shadow = shadowOf(controller.get());

        // Binding takes the service out of the foreground, and unbinding puts it back.
        controller.bind();
        assertTrue(shadow.isForegroundStopped());
        controller.unbind();
        assertFalse(shadow.isForegroundStopped());

        controller.rebind();
        assertTrue(shadow.isForegroundStopped());
        // After a configuration change, unbinding leaves the service out of the foreground.
        controller.get().onConfigurationChanged(new Configuration());
        controller.unbind();
        assertTrue(shadow.isForegroundStopped());
    }
}
