/*
 * Declares three @JavascriptInterface methods that page JavaScript can call once an implementation
 * is added to a WebView.
 */
package app.contacts;

import android.webkit.JavascriptInterface;

public interface JsBridge {
    @JavascriptInterface void sharePhoto(String filename, String orderId, String orderNo);
    @JavascriptInterface void printPhoto(String filename, String orderId, String orderNo);
    @JavascriptInterface void shareText(String title, String content);
}
