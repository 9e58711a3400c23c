/*
 * Hosts the lottery site inside a WebView, framing it with a banner ad, an options menu and
 * notification settings. onCreate wires up the views, reads notification extras from the launch
 * intent and applies the stored notification choice. When a network is up, it then configures the
 * WebView and calls loadContent, and onNewIntent repeats that path for later notification taps.
 * Menu choices and intents all end in loadContent, which either hands a URL to another app or
 * loads a page under the mobile site with device-describing headers, after setting the home,
 * refresh and share item flags. The ad is collapsed and restored around the options panel through
 * skipPanelHide and adHeightSaved.
 */
package com.galrelio.loteriadominicana;

import a4.hr;
import a4.op;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.DialogIcons;
import app.dialog.LoadingDialogOptions;
import app.text.BlankChecks;
import app.ui.ButtonClickListener;
import app.ui.NoOpListener;
import app.ui.NotificationPermissionCallback;
import app.ui.Notifications;
import app.ui.RefreshListener;
import app.ui.ShowInterstitialCallback;
import app.ui.ToolbarActivity;
import app.util.DebugLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import z2.f1_2;

@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
public class MainActivity extends ToolbarActivity {

    //region Attributes
    public MenuItem homeMenuItem = null;
    // Cached from the first onCreateOptionsMenu call; each stays null until then, and
    // updateMenuVisibility skips null items.
    public MenuItem refreshMenuItem = null;
    public MenuItem shareMenuItem = null;
    public InterstitialAd interstitialAd = null;
    public AdRequest adRequest = null;
    public AdView adView = null;
    public WebView webView = null;
    public NotificationManager notificationManager = null;
    public SwipeRefreshLayout swipeRefresh;
    // Set by loadContent when the menu does not exist yet; onCreateOptionsMenu then applies the
    // stored flags.
    public boolean menuUpdatePending = false;
    public ImageView logoView = null;
    // True until the first onResume, which follows onCreate and returns early after clearing it.
    public boolean firstResume = true;

    // Launcher for the notification permission request.
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new NotificationPermissionCallback(this));


    // -1 means no notification id; filled from the NID extra in onCreate and onNewIntent.
    public int notificationId = -1;
    // Ad height from before onMenuOpened collapsed it; -1 until the first collapse, and restored
    // by onPanelClosed.
    public int adHeightSaved = -1;
    // Set when a menu choice acts; while set, onMenuOpened leaves the ad alone, and the next
    // onPanelClosed only clears it.
    public boolean skipPanelHide = false;
    // Wanted visibility of the home, refresh and share items, written by loadContent and applied
    // by updateMenuVisibility.
    public boolean homeVisible = false;
    public boolean refreshVisible = false;
    public boolean shareVisible = false;
    // Null until onCreateOptionsMenu runs; loadContent uses the null to defer menu updates.
    public Menu optionsMenu = null;

    //endregion

    //region Overriden methods

    //#region onCreate
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final String appTitle = "Loter\u00eda Dominicana";
        String notificationRef = null;
        String launchType = null;
        String oldVideoUrl = null;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webView);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh gestures go to RefreshListener, which is given this activity.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        try {
            //Application Title.
            setTitle(appTitle);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Context context = webView.getContext();

            // These DialogIcons fields are read through the class with -1 meaning unset, so any
            // icon set earlier is kept and only unset ones get the app drawables.
            if (DialogIcons.errorIcon == -1) {
                DialogIcons.errorIcon = R.drawable.error_ico;
            }

            if (DialogIcons.infoIcon == -1) {
                DialogIcons.infoIcon = R.drawable.info_ico;
            }

            if (DialogIcons.questionIcon == -1) {
                DialogIcons.questionIcon = R.drawable.question_ico;
            }

            if (DialogIcons.warningIcon == -1) {
                DialogIcons.warningIcon = R.drawable.warning_ico;
            }

            // isNetworkAvailable and loadContent read this context; if an exception stops this
            // block first, they run without it.
            DebugLogger.appContext = context;
        }
        catch (Exception e) {
            Notifications.logMessage("MainActivity", e.getMessage());
        }

        ActionBar ab = getSupportActionBar();

        // The stock title, logo and home icon are turned off so the custom logo view takes the
        // action bar.
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowHomeEnabled(false);

        logoView = new ImageView(this);
        logoView.setImageResource(R.mipmap.ic_app_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_START);
        logoView.setOnClickListener(new ButtonClickListener(this));
        ActionBar.LayoutParams lb = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Negative margins of 20 on every side let the logo reach past the bounds the bar gives
        // the custom view.
        lb.setMargins(-20,-20,-20,-20);
        ab.setCustomView(logoView, lb);

        try {
            Intent intent = getIntent();

            if (intent != null) {
                notificationRef = intent.getStringExtra("REF");
                // NID may arrive as an int or as a string; getIntExtra yields -1 when it is absent
                // or stored as a string, so the string form is parsed next, e.g. "42" gives 42 and
                // "4x" falls back to -1.
                notificationId = intent.getIntExtra("NID", -1);

                if (notificationId < 0) {
                    String nid = intent.getStringExtra("NID");

                    if (!BlankChecks.isBlank(nid)) {
                        try {
                            notificationId = Integer.parseInt(nid);
                        } catch (Exception e) {
                            notificationId = -1;
                        }
                    }
                }

                // LT decides how loadContent treats VU (external, video or link), while REF names
                // a page under the site.
                launchType = intent.getStringExtra("LT");
                oldVideoUrl = intent.getStringExtra("VU");
                intent.getIntExtra("VER", 0);
            }
        }
        catch (Exception e) {
            Notifications.logMessage("MainActivity", e.getMessage());
        }

        if (adRequest == null) {
            try {
                adRequest = new AdRequest.Builder().build();
                MobileAds.initialize(this.getApplicationContext(), new NoOpListener());
            } catch (Exception e) {
                Notifications.logMessage("MainActivity", e.getMessage());
            }
        }

        if (adView == null) {
            try {
                adView = findViewById(R.id.adView);
                adView.setEnabled(true);
                adView.loadAd(adRequest);
                adView.bringToFront();
            } catch (Exception e) {
                Notifications.logMessage("MainActivity", e.getMessage());
            }
        }

        try {
            boolean enableNotify = true;

            // AllowNotifications defaults to true, so with no stored choice notifications count as
            // wanted.
            SharedPreferences prefs = getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);

            boolean notifyEnabled = prefs.getBoolean("AllowNotifications", true);

            if (notifyEnabled) {
                Context context = webView.getContext();
                // Below API 33 no runtime grant is needed, so notifications count as allowed.
                enableNotify = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED);
                if (!enableNotify && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only reached on API 33 and above; when no rationale is due the system dialog
                    // is launched, its answer arrives later through
                    // NotificationPermissionCallback, and the re-check reflects the grant state at
                    // this moment.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        Context permissionContext = webView.getContext();
                        enableNotify = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && ContextCompat.checkSelfPermission(permissionContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED);
                    } else {
                        // When a rationale is due, notifications are treated as enabled without
                        // asking.
                        enableNotify = true;
                    }
                }
            } else {
                enableNotify = false;
            }

            // The newsTest topic subscription happens whatever the permission outcome.
            Notifications.subscribeToTopic("newsTest");

            // One flag drives both the stored setting and the news topic subscription, so the two
            // stay in step.
            if (enableNotify) {
                Notifications.setNotificationsEnabled(true, getApplicationContext());

                Notifications.subscribeToNews(getApplicationContext());
            } else {
                Notifications.unsubscribeFromNews(getApplicationContext());

                Notifications.setNotificationsEnabled(false, getApplicationContext());
            }

        } catch (Exception e) {
            Notifications.logError(e.getMessage());
        }

        // When offline, isNetworkAvailable has already shown the offline page, and the WebView
        // settings and client below are not applied.
        if (!isNetworkAvailable()) return;

        final int primaryColor = getResources().getColor(R.color.colorPrimary);
        String colorStr = "#" + Integer.toHexString(primaryColor);

        // This options object is also installed as the WebView client below.
        final LoadingDialogOptions webviewClient = new LoadingDialogOptions();

        webviewClient.title = BlankChecks.isBlank(appTitle) ? "" : appTitle;

        // E.g. an opaque colour 0xFF23B7E5 gives "#ff23b7e5"; its nine characters exceed seven, so
        // substring(3) drops "#ff" and the result is "#23b7e5".
        if (BlankChecks.isBlank(colorStr)) {
            colorStr = "#23b7e5";
        } else if (colorStr.length() > 7) {
            // Drop the alpha channel.
            colorStr = "#" + colorStr.substring(3);
        }

        webviewClient.color = BlankChecks.isBlank(colorStr) ? "#000000" : colorStr;
        webviewClient.cancelable = true;
        String pleaseWait = getString(R.string.pleaseWait);
        webviewClient.message = BlankChecks.isBlank(pleaseWait) ? "Por favor espere" : pleaseWait;
        webviewClient.style = R.style.ProgressDialog;
        String loading = getString(R.string.loading);
        webviewClient.loadingMessage = BlankChecks.isBlank(loading) ? "Cargando..." : loading;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // The whole user agent string is replaced, not appended to.
        webSettings.setUserAgentString("LoteriaDominicanaApp v3.6.0");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webviewClient);

        // The launch intent's REF, VU and LT pick the first page; with none of them, the site root
        // loads.
        loadContent(notificationRef, true, true, oldVideoUrl, launchType);
    }
    //#endregion onCreate

    //#region onDestroy

    @Override
    public final void onDestroy() {
        //Cleanup Ad
        if (adView != null) {
            // Any exception here, including from reading the ad view's fields, is logged and does
            // not stop super.onDestroy.
            try {
                hr adManager = adView.o;

                try {
                    op remoteAdManager = adManager.i;

                    if (remoteAdManager != null) {
                        remoteAdManager.L();
                    }
                } catch (RemoteException e) {
                    f1_2.l("#007 Could not call remote method.", e);
                }
            } catch (Exception e) {
                Notifications.logMessage("MainActivity", e.getMessage());
            }
        }

        super.onDestroy();
    }

    //#endregion onDestroy

    //#region onNewIntent

    @Override
    public final void onNewIntent(Intent intent) {
        // Only the passed intent is read below; getIntent still returns the launch intent.
        super.onNewIntent(intent);

        try {
            // Same NID parsing as in onCreate: the int extra first, then the string form.
            notificationId = intent.getIntExtra("NID", -1);

            if (notificationId < 0) {
                String nid = intent.getStringExtra("NID");

                if (!BlankChecks.isBlank(nid)) {
                    try {
                        notificationId = Integer.parseInt(nid);
                    } catch (Exception e) {
                        notificationId = -1;
                    }
                }
            }

            String launchType = intent.getStringExtra("LT");
            String notificationRef = intent.getStringExtra("REF");
            String oldVideoUrl = intent.getStringExtra("VU");
            intent.getIntExtra("VER", 0);

            // An intent without a usable NID, such as a plain relaunch, changes nothing.
            if (notificationId < 0) return;
            if (!isNetworkAvailable()) return;

            if (notificationId != -1) {
                try {
                    // The tapped notification is removed, then a loaded interstitial is shown, or
                    // loading starts with ShowInterstitialCallback, which is given this activity.
                    notificationManager.cancel(notificationId);

                    if (interstitialAd == null) {
                        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new ShowInterstitialCallback(this));
                    } else {
                        interstitialAd.show(this);
                    }
                } catch (Exception e) {
                    Notifications.logMessage("MainActivity", e.getMessage());
                }
            }

            // Content still loads when the ad step threw, since that failure is caught above.
            loadContent(notificationRef, true, true, oldVideoUrl, launchType);
        } catch (Exception e) {
            Notifications.logMessage("MainActivity", e.getMessage());
        }
    }

    //#endregion onNewIntent

    //#region onOptionsItemSelected

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; home, sharing and refresh also set skipPanelHide, so the
        // panel close that follows leaves the ad as it is.
        int id = item.getItemId();

        switch (id) {
            case R.id.itemHome: {
                skipPanelHide = true;
            }
            // A null reference loads the site root with refresh and share shown.
            loadUrl(null, true, true);
            return true;

            case R.id.itemConfigNotify: {
                Intent myIntent = new Intent(this, NotifyConfig.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // onActivityResult matches request code 1 to apply the choice made on the settings
                // screen.
                startActivityForResult(myIntent, 1);
            }
            return true;

            case R.id.itemSharing: {
                skipPanelHide = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                // The mobile-site prefix is swapped for the main-site prefix and every "#"
                // removed, so a mobile page ending in Lottery/Leidsa# is shared as the main-site
                // Lottery/Leidsa.
                shareIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl().replace("https://mobile.lotterynumbershq.example/v3.7/", "https://www.lotterynumbershq.example/").replace("#", ""));
                shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.shareUsing));

                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareUsing)));
            }
            return true;

            case R.id.itemRefresh: {
                skipPanelHide = true;

                webView.reload();

            }
            return true;

            case R.id.itemContactUS: {
                // The contact page hides both refresh and share.
                loadUrl("ContactUs", false, false);
            }
            return true;

            //Loteria Submenu

            case R.id.itemLLeidsa:
                // Lottery, numbers and prediction pages show refresh and share.
                loadUrl("Lottery/Leidsa", true, true);
                return true;

            case R.id.itemLLoteka:
                loadUrl("Lottery/Loteka", true, true);
                return true;

            case R.id.itemLLaPrimera:
                loadUrl("Lottery/Lotodom", true, true);
                return true;

            case R.id.itemLLotedom:
                loadUrl("Lottery/Lotedom", true, true);
                return true;

            case R.id.itemLLaSuerteDominicana:
                loadUrl("Lottery/DominicanLuck", true, true);
                return true;

            case R.id.itemLKingLottery:
                loadUrl("Lottery/KingLottery", true, true);
                return true;

            case R.id.itemLReal:
                loadUrl("Lottery/Real", true, true);
                return true;

            case R.id.itemLNational:
                loadUrl("Lottery/National", true, true);
                return true;

            case R.id.itemLUSA:
                loadUrl("Lottery/USA", true, true);
                return true;

            //Numbers Submenu
            case R.id.itemTWinners:
                loadUrl("Numbers/Winners", true, true);
                return true;

            case R.id.itemTLosers:
                loadUrl("Numbers/Losers", true, true);
                return true;

            case R.id.itemTLast:
                loadUrl("Numbers/Last", true, true);
                return true;

            case R.id.itemTOld:
                loadUrl("Numbers/Old", true, true);
                return true;

            //Predictions submenu
            case R.id.itemTCrossPiece:
                loadUrl("Predictions/CrossPiece", true, true);
                return true;

            case R.id.itemTPyramid:
                loadUrl("Predictions/Pyramid", true, true);
                return true;

            //Dreams submenu
            case R.id.itemDDream:
                // Dream pages hide refresh but keep share.
                loadWithoutHistory("Dreams/Dream");
                return true;

            case R.id.itemDCharada:
                loadWithoutHistory("Dreams/Charada");
                return true;

            case R.id.itemDName:
                loadWithoutHistory("Dreams/Name");
                return true;

            case R.id.itemDCarer:
                loadWithoutHistory("Dreams/Career");
                return true;

            case R.id.itemYouTube:
                // Leaves the app through an ACTION_VIEW intent.
                openExternalUrl("https://www.youtube.com/c/LotteryNumbersHQ");
                return true;

            case R.id.itemExit:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //#endregion onOptionsItemSelected

    //#region onActivityResult

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the notification settings screen started with code 1 is handled.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Result 1 enables and subscribes, 0 unsubscribes and disables; a missing extra gives
            // -1 and changes nothing.
            int result = data.getIntExtra("CrtqXLDFGSrv", -1);

            if (result == 1) {
                Notifications.setNotificationsEnabled(true, getApplicationContext());

                Notifications.subscribeToNews(getApplicationContext());
            } else if (result == 0) {
                Notifications.unsubscribeFromNews(getApplicationContext());

                Notifications.setNotificationsEnabled(false, getApplicationContext());
            }
        }
    }

    //#endregion onActivityResult

    //#region onCreateOptionsMenu

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Stored so loadContent can tell whether the menu exists yet.
        optionsMenu = menu;

        if (optionsMenu != null) {
            // Each item is looked up only while its field is null; later calls keep the cached
            // item.
            if (homeMenuItem == null) {
                homeMenuItem = menu.findItem(R.id.itemHome);
            }

            if (refreshMenuItem == null) {
                refreshMenuItem = optionsMenu.findItem(R.id.itemRefresh);
            }

            if (shareMenuItem == null) {
                shareMenuItem = optionsMenu.findItem(R.id.itemSharing);
            }
        }

        // onCreate calls loadContent before the menu exists, so its flags are applied here.
        if (menuUpdatePending) {
            updateMenuVisibility();
        }

        return true;
    }

    //#endregion onCreateOptionsMenu

    //#region onMenuOpened

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        // While skipPanelHide is set, the ad is left as it is and the superclass is not called.
        if (skipPanelHide) return false;

        // Hide the Ad and keep its previous height
        if (adView != null) {
            // The height is saved only once: after a collapse the layout height is 0, so saving
            // again would lose it, e.g. 50 is kept rather than the 0 written below.
            if (adHeightSaved == -1) {
                adHeightSaved = adView.getLayoutParams().height;
            }

            ViewGroup.LayoutParams baseParams = adView.getLayoutParams();
            baseParams.height = 0;

            adView.setLayoutParams(baseParams);
            // Paused while collapsed; onPanelClosed resumes it.
            adView.pause();
            adView.setVisibility(View.INVISIBLE);
        }

        return super.onMenuOpened(featureId, menu);
    }

    //#endregion onMenuOpened

    //#region onPanelClosed

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        // A set flag is used up by a single close: it is cleared and the ad is not restored.
        if (skipPanelHide) {
            skipPanelHide = false;

            return;
        }

        // Restore the Ad and its previous height
        if (adView != null) {
            ViewGroup.LayoutParams backParams = adView.getLayoutParams();
            // Restores the height saved by onMenuOpened.
            backParams.height = adHeightSaved;

            adView.setLayoutParams(backParams);
            adView.setVisibility(View.VISIBLE);
            adView.resume();
        }

        super.onPanelClosed(featureId, menu);
    }

    //#endregion onPanelClosed

    //#region onPause

    @Override
    public void onPause() {
        // The ad is paused before the superclass and, in onResume, resumed after it.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    //#endregion onPause

    //#region onResume

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // The first resume follows onCreate, which already loaded the page, so it only clears the
        // flag.
        if (firstResume) {
            firstResume = false;

            return;
        }

        final String location = "";

        if (!BlankChecks.isBlank(location)) {
            if (location == "https://mobile.lotterynumbershq.example/v3.7/" || location.toLowerCase().contains("/lottery/")) {
                try {
                    // Below KitKat evaluateJavascript does not exist, so the script runs as a
                    // javascript: URL; if either path throws, the page is reloaded instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:Date_OnChange($('#Date'));");
                    } else {
                        webView.evaluateJavascript("javascript:Date_OnChange($('#Date'));", new JsValueCallback());
                    }
                } catch (Exception e) {
                    Notifications.logMessage("MainActivity", e.getMessage());

                    try {
                        webView.reload();
                    } catch (Exception e1) {
                        Notifications.logMessage("MainActivity", e1.getMessage());
                    }
                }
            }
        }
    }

    //#endregion onResume

    //endregion

    //region Content Methods
    /**
     * Loads a content using the given URL.
     *
     * @param reference Reference if any.
     * @param addToHistory Shows the refresh menu item.
     * @param rewriteUrl Shows the share menu item.
     * @param url External or link URL, if any.
     * @param contentType Content type
     */
    public final void loadContent(final String reference, boolean addToHistory, boolean rewriteUrl, String url, final String contentType) {
        // A non-blank url always returns from the branch below; the site page path runs only when
        // url is blank.
        String localUrl = null;

        // Reset first, so only a link or a named reference shows home again.
        homeVisible = false;

        // url comes from the VU extra and contentType from LT, which is compared
        // case-insensitively.
        if (!BlankChecks.isBlank(url)) {
            if (!BlankChecks.isBlank(contentType)) {
                String type = contentType.toLowerCase();

                switch (type) {
                    // External and video urls open in another app without touching the WebView or
                    // the menu flags.
                    case "external":
                    case "video":
                        openExternalUrl(url);
                        return;

                    case "link":
                        //Enable Home.
                        homeVisible = true;

                        try {
                            //Clean old path if needed.
                            url = url.replace("https://www.lotterynumbershq.example/", "");
                            // E.g. "es/Lottery/Leidsa" has its first slash at index 2 and becomes
                            // "Lottery/Leidsa", while "Leidsa" has no slash and is kept.
                            int idx = url.indexOf("/");

                            // The path after the first segment, or the whole path when it has one
                            // segment, is the reference; loadUrl adds the site.
                            if (idx > 0) {
                                url = url.substring(idx + 1);
                            }

                            // Backslashes become slashes and doubled slashes are collapsed, e.g.
                            // "Lottery\Leidsa" becomes "Lottery/Leidsa".
                            url = url.replace("\\", "/");
                            url = url.replace("//", "/");

                            //Load URL here.
                            loadUrl(url, false, false);
                        } catch (Exception e) {
                            Log.d("MainActivity", e.getMessage());
                        }
                        return;

                    // Any other type ignores the url and loads nothing.
                    default:
                        return;
                }
            }
            else {
                // A url without a type is opened outside the app.
                openExternalUrl(url);
                return;
            }
        }

        // A blank reference loads the site root with home hidden; otherwise the reference is
        // appended to the base, which ends in a slash, e.g. giving the base plus "Lottery/Leidsa".
        if (BlankChecks.isBlank(reference)) {
            localUrl = "https://mobile.lotterynumbershq.example/v3.7/";
        } else {
            //Enable Home.
            homeVisible = true;

            localUrl = "https://mobile.lotterynumbershq.example/v3.7/" + reference;
        }

        refreshVisible = addToHistory;
        shareVisible = rewriteUrl;

        // If the menu is not created yet, the flags wait for onCreateOptionsMenu.
        if (optionsMenu == null) {
            menuUpdatePending = true;
        } else {
            updateMenuVisibility();
        }

        String referer = "https://mobile.lotterynumbershq.example/v3.7/";

        HashMap<String, String> extraHeaders = new HashMap<>();

        // Device identifier
        String deviceId = "";
        // The context comes from DebugLogger, set in onCreate; without it the id header is sent
        // empty.
        Context appContext = DebugLogger.appContext;

        if (appContext != null) {
            try {
                deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                DebugLogger.log(e.getMessage());
                deviceId = "";
            }
        }
        extraHeaders.put("CrtqXId", deviceId);

        // Device name: manufacturer followed by model, unless the model already starts with it
        String manufacturer = "";
        String deviceName;

        try {
            manufacturer = Build.MANUFACTURER;

            if (BlankChecks.isBlank(manufacturer)) {
                manufacturer = "";
            }

            deviceName = Build.MODEL;

            // E.g. manufacturer "Acme" and model "X1" give "Acme X1", while model "Acme X1" is
            // kept as is; the prefix check is case-sensitive.
            if (!BlankChecks.isBlank(manufacturer) && !deviceName.startsWith(manufacturer)) {
                deviceName = manufacturer + " " + deviceName;
            }
        } catch (Exception e) {
            DebugLogger.log(e.getMessage());
            // On failure the name falls back to the manufacturer read so far, which may be empty.
            deviceName = manufacturer;
        }
        extraHeaders.put("CrtqXDeviceName", BlankChecks.capitalize(deviceName));

        // OS release and the name of the matching version code
        StringBuilder os = new StringBuilder();

        try {
            os.append("Android ");
            os.append(Build.VERSION.RELEASE);

            // Scans the public VERSION_CODES constants for one equal to SDK_INT; the fields are
            // static, so getInt ignores the object passed in. E.g. SDK_INT 33 matches TIRAMISU,
            // giving "Android 13 " plus the capitalized name and a trailing space; the first match
            // in field order wins, and no match leaves only the release.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String name = field.getName();
                int value = -1;

                try {
                    value = field.getInt(new Object());
                } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                    DebugLogger.log(e.getMessage());
                }

                if (value == Build.VERSION.SDK_INT) {
                    os.append(" ");
                    os.append(BlankChecks.capitalize(name.replace("_", " ")));
                    os.append(" ");
                    break;
                }
            }
        } catch (Exception e) {
            DebugLogger.log(e.getMessage());
        }
        extraHeaders.put("CrtqXOS", os.toString());

        // Screen resolution
        String resolution = "";
        Context displayContext = DebugLogger.appContext;

        if (displayContext != null) {
            Point point = new Point();

            try {
                // getSize reports the app's usable area, e.g. 1080x2210, which can be smaller than
                // the physical screen.
                Display display = ((WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                if (display != null) {
                    display.getSize(point);
                    resolution = Integer.toString(point.x) + "x" + Integer.toString(point.y);
                }
            } catch (Exception e) {
                DebugLogger.log(e.getMessage());
            }
        }
        // Left empty when there is no context or display.
        extraHeaders.put("CrtqXResolution", resolution);

        extraHeaders.put("CrtqXReferer", referer);

        // The language name in the default locale, e.g. "español" for a Spanish locale.
        String lang = Locale.getDefault().getDisplayLanguage();
        extraHeaders.put("CrtqXLang", lang);

        webView.loadUrl(localUrl, extraHeaders);
    }

    //endregion

    //region Connectivity Methods

    /**
     * This method validates connectivity status.
     */
    public final boolean isNetworkAvailable() {
        boolean connected = false;

        try {
            // Relies on DebugLogger.appContext; if it is null the exception is caught and the
            // device counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) DebugLogger.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Needs an active network that reports connected; a network that is still connecting
            // counts as offline.
            connected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (connected) return true;

        // When offline, the WebView gets a short page with the without_network text and false is
        // returned.
        String data = "<html><head><title>: Loter&iacute;a Dominicana :</title></head>";

        data += "<body><h2 style=\"color: #23b7e5;\">" + getText(R.string.without_network);
        data += "<h2></body></html>";

        webView.loadData(data, "text/html", "UTF-8");

        return false;
    }

    //endregion

    //region Methods

    /**
     * This method opens an external URL on a new window (browser).
     *
     * @param url URL to open.
     */
    public final void openExternalUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);

            // If no app handles the URI, startActivity throws and the error is only logged.
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Log.d("MainActivity", e.getMessage());
        }
    }

    // Applies the three visibility flags to whichever items are cached and clears the pending
    // mark, so onCreateOptionsMenu does not apply them again.
    public final void updateMenuVisibility() {
        if (homeMenuItem != null) {
            homeMenuItem.setVisible(homeVisible);
        }

        if (refreshMenuItem != null) {
            refreshMenuItem.setVisible(refreshVisible);
        }

        if (shareMenuItem != null) {
            shareMenuItem.setVisible(shareVisible);
        }

        menuUpdatePending = false;
    }

    // Hides refresh but keeps share.
    public final void loadWithoutHistory(String url) {
        loadUrl(url, false, true);
    }

    // Passes no external url, so loadContent goes straight to the site page for the reference.
    public final void loadUrl(String reference, boolean addToHistory, boolean rewriteUrl) {
        loadContent(reference, addToHistory, rewriteUrl, null, null);
    }

    //endregion

}
