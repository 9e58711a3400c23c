/*
 * Stand-in for the ad service's callback to a full-screen ad being shown and closed.
 */
package common;

public abstract class ContentCallback {
    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow() {
    }
}
