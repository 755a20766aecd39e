package app.webview;

import androidx.webkit.WebViewFeature;

public class ClassAvailability {

    /**
     * Lookup by feature name is delegated to the WebView feature table.
     */
    public static boolean isFeatureSupported(String featureName) {
        return WebViewFeature.isFeatureSupported(featureName);
    }
}
