package app.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.webkit.ApiFeature;
import app.webkit.FeatureFlags;
import app.webkit.SafeBrowsingBridge;
import app.webkit.WebViewProvider;
import app.webkit.WebViewProviderFactory;

public class PermissionHelper {

    public static final Uri EMPTY_URI = Uri.parse("");
    public static final Uri WILDCARD_URI = Uri.parse("*");

    public static WebViewProvider getProvider() {
        return WebViewProviderFactory.getWebViewProvider();
    }

    /**
     * Throws when the provider lacks the feature instead of returning false.
     */
    public static boolean isMultiProcessEnabled(){
        if(FeatureFlags.MULTI_PROCESS.isSupportedByWebView()) {
            return getProvider().getStatics().isMultiProcessEnabled();
        } else {
            throw FeatureFlags.getUnsupportedOperationException();
        }
    }

    /**
     * Same order as dark mode: framework first, then the WebView provider, else throws. The
     * callback is handed on unchanged to whichever path runs.
     */
    public static void initSafeBrowsing(Context context, ValueCallback<Boolean> callback) {
        ApiFeature.SafeBrowsingFeature featureType = FeatureFlags.SAFE_BROWSING_INIT;
        if(featureType.isSupportedByFramework()) {
            SafeBrowsingBridge.initSafeBrowsing(context, callback);
        } else if(featureType.isSupportedByWebView()) {
            getProvider().getStatics().initSafeBrowsing(context, callback);
        } else {
            throw FeatureFlags.getUnsupportedOperationException();
        }
    }
}
