package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrelio.loteriadominicana.MainActivity;

/**
 * Reloads the main activity's page when the user pulls to refresh, and ends the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public RefreshListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
        activity.swipeRefresh.setRefreshing(false);
    }
}
