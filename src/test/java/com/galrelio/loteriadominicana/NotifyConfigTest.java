/*
 * Opens NotifyConfig the way a user would, from MainActivity's menu, then saves or cancels and
 * feeds the result back to MainActivity. The setting flows one way: NotifyConfig stores it, clears
 * posted notifications and reports a code in the CrtqXLDFGSrv extra, and MainActivity turns that
 * code into a subscription change on the shared FirebaseMessaging instance.
 */
package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.ui.Notifications;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class NotifyConfigTest {
    static final FirebaseMessaging PUSH = FirebaseMessaging.getInstance();
    MainActivity main;
    IntentForResult opened;

    @Before
    public void openFromTheMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PUSH.topics.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.itemConfigNotify);
        // Captures the started intent, so every test builds NotifyConfig from it and can return
        // results to main.
        opened = shadowOf(main).getNextStartedActivityForResult();
    }

    NotifyConfig config() {
        // Checks that the menu item really targeted NotifyConfig before building it.
        assertEquals(NotifyConfig.class.getName(), opened.intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotifyConfig.class, opened.intent).setup().get();
    }

    @Test
    public void saveStoresTheSettingClearsNotificationsAndUnsubscribes() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification());
        NotifyConfig config = config();
        // The checkbox starts from the stored setting, which counts as allowed when never written.
        assertTrue(config.allowCheckBox.isChecked());
        assertEquals("Guardar", config.saveButton.getText().toString());

        config.allowCheckBox.setChecked(false);
        config.saveButton.performClick();

        ShadowActivity shadow = shadowOf(config);
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Switching off reports 0; -2 is only the read default, so a missing extra would fail.
        assertEquals(0, shadow.getResultIntent().getIntExtra("CrtqXLDFGSrv", -2));
        assertFalse(Notifications.getPreferences(main).getBoolean("AllowNotifications", true));
        assertEquals(0, shadowOf(manager).size());

        // Returning code 0 to MainActivity unsubscribes news and disables auto-init; code 1
        // subscribes and enables it.
        shadowOf(main).receiveResult(opened.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(Set.of(), PUSH.topics);
        assertFalse(PUSH.autoInitEnabled);

        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadow.getResultIntent().putExtra("CrtqXLDFGSrv", 1));
        assertEquals(Set.of("news"), PUSH.topics);
        assertTrue(PUSH.autoInitEnabled);
    }

    @Test
    public void saveUnchangedReturnsMinusOneAndCancelReturnsCanceled() {
        NotifyConfig config = config();
        config.saveButton.performClick();
        // Saving without a change reports -1.
        assertEquals(-1, shadowOf(config).getResultIntent().getIntExtra("CrtqXLDFGSrv", -2));

        // A fresh instance from the same intent, when cancelled, finishes with RESULT_CANCELED.
        NotifyConfig cancelled = config();
        cancelled.cancelButton.performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
