/*
 * Stand-in for the ad service's banner view. There is no ad network here: it shows nothing and
 * only records what the app asks of it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import a4.hr;
import s2.e_2;

public class AdView extends View {
    /** The banner's ad manager. */
    public final hr o = new hr();
    /** The last request loaded, or null. */
    public e_2 request = null;
    public boolean paused = false;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void a(e_2 adRequest) {
        request = adRequest;
    }

    public void b() {
        paused = true;
    }

    public void c() {
        paused = false;
    }
}
