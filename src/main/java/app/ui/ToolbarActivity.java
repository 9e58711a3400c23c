/*
 * Activity base that lazily finds the toolbar view and installs it as the support action bar.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;

import com.galrelio.loteriadominicana.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ToolbarActivity extends AppCompatActivity {
    public androidx.appcompat.widget.Toolbar toolbar;

    public final ActionBar ensureToolbar() {
        // The lookup runs only while the field is null. If the view is missing, the field stays
        // null, the lookup is retried on the next call, and whatever action bar is already set is
        // returned.
        if (this.toolbar == null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_menu);
            this.toolbar = toolbar;
            if (toolbar != null) {
                getDelegate().setSupportActionBar(this.toolbar);
            }
        }
        return getSupportActionBar();
    }

    /**
     * onStart and onStop only call super and are final, so subclasses cannot override them.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
