/*
 * Lets the user toggle the AllowNotifications preference. onCreate loads the stored value into
 * allowNotifications and the checkbox. Save writes the checkbox state, cancels every notification
 * the app has posted, and returns RESULT_OK with an extra that encodes whether the value changed.
 * Cancel returns code 0 with no data. Back goes to the home screen without finishing or setting a
 * result.
 */
package com.galrelio.loteriadominicana;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.ui.Notifications;

import app.ui.ToolbarActivity;

import androidx.appcompat.app.ActionBar;

public class NotifyConfig extends ToolbarActivity {
    /**
     * 0 equals Activity.RESULT_CANCELED, so callers see Cancel as an ordinary cancellation.
     */
    public static final int NONE;
    public Button cancelButton = null;
    public Button saveButton = null;
    public CheckBox allowCheckBox = null;
    /**
     * This is the value loaded at startup, compared on Save to detect a change; if loading fails
     * it stays true.
     */
    public boolean allowNotifications = true;

    static {
        NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notify_config);

        this.cancelButton = this.findViewById(R.id.btnCancel);
        this.saveButton = this.findViewById(R.id.btnSave);
        this.allowCheckBox = this.findViewById(R.id.chkAllowNotifications);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setResult(NotifyConfig.NONE);
                finish();
            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    SharedPreferences.Editor editor;
                    // Set notifications option
                    editor = Notifications.getPreferences(getApplicationContext()).edit();
                    boolean checked = allowCheckBox.isChecked();
                    editor.putBoolean("AllowNotifications", checked);
                    // commit blocks until the write completes, and its boolean result is ignored.
                    editor.commit();

                    // Close all notifications
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // This removes all of the app's posted notifications, including those from
                    // FirebaseMsgSrv, whichever way the box is set.
                    notificationManager.cancelAll();

                    // Return data: -1 when unchanged, otherwise the new setting as 0 or 1
                    Intent intentOK = new Intent();
                    // For example, stored true and the box unchecked gives 0; stored true and the
                    // box still checked gives -1.
                    intentOK.putExtra("CrtqXLDFGSrv",
                            checked == allowNotifications ? -1 : (checked ? 1 : 0));

                    setResult(RESULT_OK, intentOK);
                    finish();

                } catch (Exception e) {
                    // On failure the activity stays open and no result is set.
                    Notifications.logMessage("NotifyConfig", e.getMessage());
                }
            }
        });

        try {
            SharedPreferences preferences = Notifications.getPreferences(getApplicationContext());

            // A missing value counts as true, the same default the receiver and messaging service
            // use.
            this.allowNotifications = preferences.getBoolean("AllowNotifications", true);
            this.allowCheckBox.setChecked(this.allowNotifications);
        } catch (Exception e) {
            Notifications.logMessage("NotifyConfig", e.getMessage());
        }

        ActionBar mActionBar = this.getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        }
    }

    @Override
    public final void onBackPressed() {
        // Sends the user to the launcher; this activity is neither finished nor given a result.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false here means the menu inflated above is never displayed.
        return false;
    }
}
