/*
 * Stand-in for the ad service's set-up: there is no ad network to reach, so it is ready at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Passes null status, unlike the library.
        listener.onInitializationComplete(null);
    }
}
