/*
 * Stand-in for the ad service's banner view. There is no ad network here: it shows nothing and
 * only records what the app asks of it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import a4.hr;

/**
 * Extends View, unlike the real AdView, which is a ViewGroup through BaseAdView.
 */
public class AdView extends View {
    /** The banner's ad manager. */
    public final hr o = new hr();
    /** The last request loaded, or null. */
    public AdRequest request = null;
    public boolean paused = false;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
