/*
 * Exposes two WebViewCompat calls as static helpers: checking whether WebView runs in
 * multi-process mode, and starting Safe Browsing with its result delivered to the given callback.
 */
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.webkit.WebViewCompat;

public class PermissionHelper {

    public static final Uri EMPTY_URI = Uri.parse("");
    public static final Uri WILDCARD_URI = Uri.parse("*");

    public static boolean isMultiProcessEnabled(){
        return WebViewCompat.isMultiProcessEnabled();
    }

    public static void initSafeBrowsing(Context context, ValueCallback<Boolean> callback) {
        WebViewCompat.startSafeBrowsing(context, callback);
    }
}
