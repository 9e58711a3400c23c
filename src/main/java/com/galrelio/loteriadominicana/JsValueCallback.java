/*
 * Accepts the string result of a page script evaluation and ignores it.
 */
package com.galrelio.loteriadominicana;

import android.webkit.ValueCallback;

public final class JsValueCallback implements ValueCallback<String> {
    @Override
    public final void onReceiveValue(String html) {
    }
}
