/*
 * Stand-in for the ad service's set-up: there is no ad network to reach, so it is ready at once.
 */
package s2;

import android.content.Context;

import events.SimpleListener;

public final class k_2 {
    public static void a(Context context, SimpleListener listener) {
        listener.onEvent();
    }
}
