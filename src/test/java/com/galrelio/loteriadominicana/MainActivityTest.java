/*
 * Launches MainActivity under Robolectric and checks, through the shadow web view, which page it
 * loads, which menu items it shows and what it starts. Each test builds its own activity: launch
 * grants the notification permission and runs the full setup, loaded reads the last URL handed to
 * loadUrl, and visible reads a menu item. Intents with NID, REF, LT and VU extras stand for
 * notification taps, and the banner test drives lifecycle and panel events by hand.
 */
package com.galrelio.loteriadominicana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every page address in these tests is this root plus a section path.
     */
    static final String SITE = "https://mobile.lotterynumbershq.example/v3.7/";

    /**
     * Granting POST_NOTIFICATIONS first keeps the launch from asking for it; setup runs the
     * activity through create, start and resume.
     */
    static MainActivity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Null when the activity never called loadUrl, as with offline or video launches.
     */
    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    static boolean visible(MainActivity activity, int item) {
        return activity.optionsMenu.findItem(item).isVisible();
    }

    @Test
    public void launchLoadsTheSiteRootWithTheDeviceHeadersAndAWaitDialog() {
        MainActivity activity = launch(null);

        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(SITE, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // Each load sends device headers: the referer header repeats the root, the OS header
        // starts with "Android ", and the resolution reads as digits, an x, then digits.
        assertEquals(SITE, headers.get("CrtqXReferer"));
        assertTrue(headers.get("CrtqXOS").startsWith("Android "));
        assertTrue(headers.get("CrtqXResolution").matches("\\d+x\\d+"));
        assertTrue(headers.keySet().containsAll(List.of("CrtqXId", "CrtqXDeviceName", "CrtqXLang")));
        assertEquals("LoteriaDominicanaApp v3.6.0", activity.webView.getSettings().getUserAgentString());

        // Driving the installed client by hand shows its wait dialog on page start and dismisses
        // it on page finish.
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(activity.webView, SITE, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        client.onPageFinished(activity.webView, SITE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineShowsTheOfflinePageOnly() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity calls no loadUrl and instead loads inline offline
        // page data.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch(null);

        assertNull(loaded(activity));
        assertTrue(shadowOf(activity.webView).getLastLoadData().data.contains("Sin conexión a Internet"));
    }

    @Test
    public void theLogoLoadsTheHomePage() {
        MainActivity activity = launch(null);
        // Leaves the root first, so the logo click has to load it again.
        activity.loadUrl("Lottery/Real", true, true);

        View logo = activity.getSupportActionBar().getCustomView();
        assertSame(activity.logoView, logo);
        logo.performClick();
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void menuItemsDoTheirActionsAndSetHomeRefreshShare() {
        MainActivity activity = launch(null);
        // The launch load came before the menu existed.
        assertFalse(visible(activity, R.id.itemHome));
        assertTrue(visible(activity, R.id.itemRefresh) && visible(activity, R.id.itemSharing));

        int[] items = {R.id.itemLLeidsa, R.id.itemLLoteka, R.id.itemLLaPrimera, R.id.itemLLotedom,
                R.id.itemLLaSuerteDominicana, R.id.itemLKingLottery, R.id.itemLReal, R.id.itemLNational,
                R.id.itemLUSA, R.id.itemTWinners, R.id.itemTLosers, R.id.itemTLast, R.id.itemTOld,
                R.id.itemTCrossPiece, R.id.itemTPyramid, R.id.itemDDream, R.id.itemDCharada,
                R.id.itemDName, R.id.itemDCarer, R.id.itemContactUS};
        String[] pages = {"Lottery/Leidsa", "Lottery/Loteka", "Lottery/Lotodom", "Lottery/Lotedom",
                "Lottery/DominicanLuck", "Lottery/KingLottery", "Lottery/Real", "Lottery/National",
                "Lottery/USA", "Numbers/Winners", "Numbers/Losers", "Numbers/Last", "Numbers/Old",
                "Predictions/CrossPiece", "Predictions/Pyramid", "Dreams/Dream", "Dreams/Charada",
                "Dreams/Name", "Dreams/Career", "ContactUs"};
        // Walks twenty menu items in order: each loads its path and shows home, refresh shows only
        // for the first fifteen (lotteries through Predictions/Pyramid), and share shows for all
        // but ContactUs.
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(SITE + pages[i], loaded(activity));
            assertTrue(visible(activity, R.id.itemHome));
            assertEquals(i < 15, visible(activity, R.id.itemRefresh));
            assertEquals(i < 19, visible(activity, R.id.itemSharing));
        }

        shadowOf(activity).clickMenuItem(R.id.itemDName);
        shadowOf(activity).clickMenuItem(R.id.itemSharing);
        // Share starts a chooser whose wrapped intent holds the current page path under a base
        // other than SITE.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.lotterynumbershq.example/Dreams/Name", share.getStringExtra(Intent.EXTRA_TEXT));

        // Refresh reloads the current page instead of loading a new URL.
        shadowOf(activity).clickMenuItem(R.id.itemRefresh);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // Home goes back to the root and hides itself again.
        shadowOf(activity).clickMenuItem(R.id.itemHome);
        assertEquals(SITE, loaded(activity));
        assertFalse(visible(activity, R.id.itemHome));

        shadowOf(activity).clickMenuItem(R.id.itemYouTube);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/c/LotteryNumbersHQ", browser.getDataString());

        shadowOf(activity).clickMenuItem(R.id.itemConfigNotify);
        // Notification settings open for a result under request code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(activity).clickMenuItem(R.id.itemExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsAndEndsTheSpinner() throws Exception {
        MainActivity activity = launch(null);
        // The listener the activity registers is read from SwipeRefreshLayout's private mListener
        // field, so this test depends on that field keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set to refreshing first, so the test can see the listener end the spinner.
        activity.swipeRefresh.setRefreshing(true);

        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void launchFromANotificationOpensItsContentByType() {
        // NID may arrive as a string and is parsed, so "3" gives 3; REF is appended to the root
        // and home shows.
        MainActivity page = launch(new Intent().putExtra("NID", "3").putExtra("REF", "Lottery/Real"));
        assertEquals(3, page.notificationId);
        assertEquals(SITE + "Lottery/Real", loaded(page));
        assertTrue(visible(page, R.id.itemHome));

        // A link tap keeps only the path after the version segment of VU, here Lottery/Loteka, and
        // matches its type ignoring case; link pages hide refresh and share.
        MainActivity link = launch(new Intent().putExtra("NID", 2).putExtra("LT", "Link")
                .putExtra("VU", "https://www.lotterynumbershq.example/v3.5/Lottery/Loteka"));
        assertEquals(2, link.notificationId);
        assertEquals(SITE + "Lottery/Loteka", loaded(link));
        assertTrue(visible(link, R.id.itemHome));
        assertFalse(visible(link, R.id.itemRefresh) || visible(link, R.id.itemSharing));
        assertEquals(SITE + "Predictions", loaded(launch(new Intent().putExtra("LT", "link")
                .putExtra("VU", "https://www.lotterynumbershq.example/Predictions"))));

        // An unparsable NID leaves notificationId at -1; a video tap loads no page and opens VU in
        // another activity.
        MainActivity video = launch(new Intent().putExtra("NID", "x").putExtra("LT", "video").putExtra("VU", "https://video.example/1"));
        assertEquals(-1, video.notificationId);
        assertNull(loaded(video));
        assertEquals("https://video.example/1", shadowOf(video).getNextStartedActivity().getDataString());

        // With no LT at all, VU opens the same way as for video; an unknown type does neither.
        MainActivity untyped = launch(new Intent().putExtra("VU", "https://video.example/2"));
        assertEquals("https://video.example/2", shadowOf(untyped).getNextStartedActivity().getDataString());

        MainActivity unknown = launch(new Intent().putExtra("LT", "other").putExtra("VU", "https://video.example/3"));
        assertNull(loaded(unknown));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void newIntentFromANotificationCancelsItShowsTheInterstitialAndLoads() {
        MainActivity activity = launch(null);
        NotificationManager manager = activity.notificationManager;
        manager.notify(4, new Notification());
        Intent tap = new Intent().putExtra("NID", 4).putExtra("REF", "Lottery/USA");

        // A tap delivered through onNewIntent cancels that notification id, loads REF and shows
        // the interstitial.
        activity.onNewIntent(tap);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(SITE + "Lottery/USA", loaded(activity));
        InterstitialAd ad = activity.interstitialAd;
        assertEquals(1, ad.shown);
        // While the activity still holds the ad, a second tap shows that same ad again.
        activity.onNewIntent(tap);
        assertEquals(2, ad.shown);
        // After the queued main-looper work runs, the activity holds no ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.interstitialAd);

        // An unparsable NID makes onNewIntent skip the load, so the URL stays on Lottery/USA,
        // although the same case at launch still opened VU.
        activity.onNewIntent(new Intent().putExtra("NID", "none").putExtra("REF", "Lottery/Real"));
        assertEquals(SITE + "Lottery/USA", loaded(activity));
    }

    @Test
    public void bannerFollowsTheActivityAndTheMenu() {
        // The banner must have been given the activity's adRequest object and a positive height.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AdView banner = activity.adView;
        assertSame(activity.adRequest, banner.request);
        int height = banner.getLayoutParams().height;
        assertTrue(height > 0);

        // The banner pauses and resumes with the activity.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);

        Menu menu = activity.optionsMenu;
        // Opening the options panel collapses the banner to height 0, hides it and pauses it;
        // closing restores the saved height and resumes it.
        activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(0, banner.getLayoutParams().height);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertTrue(banner.paused);
        activity.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(banner.paused);

        activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
        // Picking share while the panel is open keeps the banner collapsed after the panel closes,
        // and skipPanelHide is reset to false.
        shadowOf(activity).clickMenuItem(R.id.itemSharing);
        activity.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(0, banner.getLayoutParams().height);
        assertFalse(activity.skipPanelHide);

        controller.destroy();
        // Destroying the activity must leave released set on banner.o.i.
        assertTrue(banner.o.i.released);
    }
}
