package app.webview;

import app.webkit.FeatureFlags;

public class ClassAvailability {

    /**
     * Lookup by feature name is delegated to FeatureFlags.
     */
    public static boolean isFeatureSupported(String featureName) {
        return FeatureFlags.isFeatureSupported(featureName);
    }
}
