/*
 * Stand-in for the push-messaging client's app set-up. The stand-in client needs none, so there is
 * nothing to do.
 */
package setup;

import android.content.Context;

public final class AppSetup {
    public static void initialize(Context context) {
    }
}
