/*
 * Exposes a single no-argument method to WebView JavaScript through @JavascriptInterface.
 */
package app.contacts;

import android.webkit.JavascriptInterface;

public interface DismissBridge {
    @JavascriptInterface void dismissPopup();
}
