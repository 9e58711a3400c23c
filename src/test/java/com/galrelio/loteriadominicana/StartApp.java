/*
 * Builds MainActivity through Robolectric's create, start and resume, opens its options menu, and
 * runs the main looper until it is idle, so that work posted by those calls has happened before
 * anything is read. It then prints the page and extra headers last loaded into the WebView, as
 * recorded by Robolectric's shadow, along with the action bar's custom view class and whether its
 * title shows. Last, it prints each top-level menu item with its visibility and the size of its
 * submenu.
 */
package com.galrelio.loteriadominicana;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric, Android's host here, and prints what the main screen shows.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow keeps only the most recent load, so earlier pages loaded during setup are not
        // printed.
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("Page: " + web.getLastLoadedUrl());
        System.out.println("Headers: " + web.getLastAdditionalHttpHeaders());
        ActionBar bar = activity.getSupportActionBar();
        System.out.println("Action bar: custom view " + bar.getCustomView().getClass().getSimpleName()
                + " (the logo), title " + ((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0 ? "shown" : "hidden"));
        Menu menu = activity.optionsMenu;
        System.out.println("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("  " + item.getTitle() + (item.isVisible() ? "" : " (hidden)")
                    + (item.hasSubMenu() ? ": " + item.getSubMenu().size() + " pages" : ""));
        }
    }
}
