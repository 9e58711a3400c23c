/*
 * Handles the outcome of an interstitial load for MainActivity. On success it stores the ad on the
 * activity, shows it and attaches a ClearInterstitialCallback; on failure it logs the error and
 * clears the reference. Both classes write the same activity field, so that field holds an ad only
 * between a load and its close or failure.
 */
package app.ui;

import com.galrelio.loteriadominicana.MainActivity;

import errors.LoadError;

import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

/**
 * Load callback that shows the interstitial ad on the main activity
 */
public final class ShowInterstitialCallback extends InterstitialLoadCallback {
    public final MainActivity activity;

    public ShowInterstitialCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onFailedToLoad(LoadError loadError) {
        // A failed load also leaves the activity without an ad.
        Notifications.logError(loadError.toString());
        activity.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object obj) {
        // The loaded object must be an InterstitialAd; anything else fails the cast.
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        activity.interstitialAd = interstitialAd;
        interstitialAd.show(activity);
        // This callback is what later clears activity.interstitialAd on close or show failure.
        activity.interstitialAd.setContentCallback(new ClearInterstitialCallback(this));
    }
}
