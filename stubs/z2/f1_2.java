/*
 * Stand-in for the ad service's logger.
 */
package z2;

import android.util.Log;

public final class f1_2 {
    public static void l(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
