/*
 * Writes non-blank debug messages to Logcat and supplies both an int default taken from a long
 * setting and a Firebase component built from a container.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import flags.DefaultSource;

import settings.LongSettingHolder;

import app.text.BlankChecks;

/**
 * Debug logging helper; its instances also serve as a flag default source and a component factory.
 */
public class DebugLogger implements DefaultSource, ComponentFactory {
    public static Context appContext;
    public static final DebugLogger defaultLogger = new DebugLogger();
    /**
     * Both shared instances are plain DebugLogger objects, so they behave identically.
     */
    public static final DebugLogger verboseLogger = new DebugLogger();

    public static void log(String str) {
        String tag = "Example.Android";
        // Blank messages are dropped, and unlike Notifications.logMessage the tag is fixed to
        // "Example.Android".
        if (!BlankChecks.isBlank(str)) {
            Log.d(tag, str);
        }
    }

    @Override
    public Object getDefault() {
        // The cast keeps only the low 32 bits of the long setting, so out-of-range values wrap;
        // for example, 4294967297 becomes 1.
        return (int) LongSettingHolder.instance.settings().longValue();
    }

    @Override
    public Object create(ComponentContainer container) {
        // Delegates to the registrar's component lambda, so the returned object is whatever that
        // lambda builds from the container.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
