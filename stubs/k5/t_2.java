/*
 * Stand-in for the push-messaging client's message: the bundle it came in, its data fields, and
 * its notification part under the keys gcm.notification.title, body and link.
 */
package k5;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class t_2 {
    public final Bundle o;

    public t_2(Bundle bundle) {
        o = bundle;
    }

    /** The data fields: every string extra but the notification part and the routing fields. */
    public Map<String, String> g() {
        ArrayMap<String, String> data = new ArrayMap<>();
        for (String key : o.keySet()) {
            Object value = o.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public a_2 h() {
        String title = o.getString("gcm.notification.title");
        String body = o.getString("gcm.notification.body");
        String link = o.getString("gcm.notification.link");
        return title == null && body == null && link == null ? null : new a_2(title, body, link);
    }

    /** A notification's title, body and link. */
    public static final class a_2 {
        public final String a;
        public final String b;
        public final String c;

        public a_2(String title, String body, String link) {
            a = title;
            b = body;
            c = link;
        }
    }
}
