/*
 * Initialization-complete listener for the Mobile Ads SDK whose callback ignores the status it
 * receives.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener that does nothing
 */
public final class NoOpListener implements OnInitializationCompleteListener {
    /**
     * The status is discarded, so initialization failures are neither reported nor logged here.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {}
}
