/*
 * Stand-in for the push-messaging client's message: the bundle it came in, its data fields, and
 * its notification part under the keys gcm.notification.title, body and link.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data fields: every string extra but the notification part and the routing fields. */
    public Map<String, String> getData() {
        ArrayMap<String, String> data = new ArrayMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        String link = bundle.getString("gcm.notification.link");
        return title == null && body == null && link == null ? null : new Notification(title, body, link);
    }

    /** A notification's title, body and link. */
    public static class Notification {
        private final String title;
        private final String body;
        private final String link;

        Notification(String title, String body, String link) {
            this.title = title;
            this.body = body;
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getLink() {
            return link == null ? null : Uri.parse(link);
        }
    }
}
