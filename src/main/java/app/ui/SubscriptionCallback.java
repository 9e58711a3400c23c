package app.ui;

import common.ContentCallback;

/**
 * Drops the activity's interstitial ad once it is closed or fails to show
 */
public final class SubscriptionCallback extends ContentCallback {
    public final SubscriptionTask owner;

    public SubscriptionCallback(SubscriptionTask subscriptionTask) {
        owner = subscriptionTask;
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
