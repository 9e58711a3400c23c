/*
 * Stand-in for a client library's component type, the least that compiles: only members that
 * nothing calls use it. There is no analytics connector here.
 */
package com.google.firebase.analytics.connector.internal;

import com.google.firebase.components.ComponentContainer;

public final class AnalyticsConnectorRegistrar {
    public static Object _lambda$getComponents$0(ComponentContainer container) {
        return null;
    }
}
