/*
 * Ties a progress dialog to page loads as a web view client. The public fields configure the
 * dialog, onPageStarted builds it on the first load and shows it, and onPageFinished dismisses it.
 * The dialog is created once and then reused, so changes to the fields after the first page start
 * never reach it.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a progress dialog while a page loads, and dismisses it once the page has loaded.
 */
@SuppressWarnings("deprecation")
public class LoadingDialogOptions extends WebViewClient {
    public int style;
    public String title;
    // The title's color, as "#rrggbb".
    public String color;
    public String message;
    public String loadingMessage;
    public boolean cancelable;
    public ProgressDialog dialog = null;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Built lazily because the context only arrives with the view.
        if (dialog == null) {
            dialog = new ProgressDialog(view.getContext(), style);
            // The title is wrapped in a font tag and parsed as HTML, so color must be a value that
            // tag accepts.
            dialog.setTitle(Html.fromHtml("<font color='" + color + "'>" + title + "</font>"));
            dialog.setMessage(message + "\n" + loadingMessage);
            dialog.setCancelable(cancelable);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onPageFinished(view, url);
    }
}
