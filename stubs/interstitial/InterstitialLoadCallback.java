/*
 * Stand-in for the ad service's callback to a full-screen ad being loaded.
 */
package interstitial;

import errors.LoadError;

public abstract class InterstitialLoadCallback {
    public abstract void onLoaded(Object ad);

    public abstract void onFailedToLoad(LoadError loadError);
}
