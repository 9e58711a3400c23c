package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrelio.loteriadominicana.MainActivity;

/**
 * Holds the main activity it was created for.
 */
public final class RefreshListener implements SwipeRefreshLayout.h_2 {
    public final MainActivity activity;

    public RefreshListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
