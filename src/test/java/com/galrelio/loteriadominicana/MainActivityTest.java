package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String SITE = "https://mobile.lotterynumbershq.example/v3.7/";

    @Test
    public void launchLoadsTheSiteRootWithTheDeviceHeaders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(SITE, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(SITE, headers.get("CrtqXReferer"));
        assertTrue(headers.get("CrtqXOS").startsWith("Android "));
        assertTrue(headers.get("CrtqXResolution").matches("\\d+x\\d+"));
        assertTrue(headers.keySet().containsAll(java.util.List.of("CrtqXId", "CrtqXDeviceName", "CrtqXLang")));
        assertEquals("LoteriaDominicanaApp v3.6.0", activity.webView.getSettings().getUserAgentString());
    }
}
