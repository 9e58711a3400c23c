/*
 * Reacts to an interstitial's content events by clearing the ad reference on the activity, reached
 * through the owning load callback, so the activity can tell that no ad is pending.
 */
package app.ui;

import common.ContentCallback;

/**
 * Drops the activity's interstitial ad once it is closed or fails to show
 */
public final class ClearInterstitialCallback extends ContentCallback {
    public final ShowInterstitialCallback owner;

    public ClearInterstitialCallback(ShowInterstitialCallback loadCallback) {
        owner = loadCallback;
    }

    @Override
    public final void onAdClosed() {
        // Clears the activity's reference once the ad is done; a shown event leaves it set.
        owner.activity.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShow() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public final void onAdShown() {
    }
}
