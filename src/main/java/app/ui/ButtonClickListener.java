/*
 * Click handler that forwards every click to the main activity's loadUrl, with a null first
 * argument and both flags true.
 */
package app.ui;

import android.view.View;

import com.galrelio.loteriadominicana.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ButtonClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadUrl(null, true, true);
    }
}
