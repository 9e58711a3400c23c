/*
 * Stand-in for the ad service's full-screen ad. There is no ad network: a load gives a blank ad,
 * and showing it tells its callback, on the main thread, that it was shown and closed at once.
 */
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import common.ContentCallback;

public class InterstitialAd {
    public ContentCallback contentCallback = null;
    public int shown = 0;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
        // Always succeeds and calls back before returning; a real load is asynchronous and can
        // fail.
        callback.onLoaded(new InterstitialAd());
    }

    public void setContentCallback(ContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        shown++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (contentCallback != null) {
                contentCallback.onAdShown();
                contentCallback.onAdClosed();
            }
        });
    }
}
