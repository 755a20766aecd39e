package app.webview;

import android.webkit.WebSettings;

import app.webkit.ApiFeature;
import app.webkit.FeatureFlags;
import app.webkit.SettingsAdapter;
import app.webkit.SettingsBridge;
import app.webkit.WebViewProviderFactory;

public class WebSettingsCompat {
    /**
     * Reaches the WebView provider's adapter for these platform settings.
     */
    public static SettingsAdapter getSettingsAdapter(WebSettings settings) {
        return WebViewProviderFactory.getCompatConverter().convertSettings(settings);
    }

    @Deprecated
    public static void setDarkMode(WebSettings settings, int darkMode){
        ApiFeature.DarkModeFeature featureFlag = FeatureFlags.DARK_MODE;
        if(featureFlag.isSupportedByFramework()) {
            SettingsBridge.setDarkMode(settings, darkMode);
        } else if(featureFlag.isSupportedByWebView()) {
            getSettingsAdapter(settings).setDarkMode(darkMode);
        } else {
            throw FeatureFlags.getUnsupportedOperationException();
        }
    }

    @Deprecated
    public static void setDarkStrategy(WebSettings settings, int darkStrategy){
        if (FeatureFlags.DARK_STRATEGY.isSupportedByWebView()) {
            getSettingsAdapter(settings).setDarkStrategy(darkStrategy);
        } else {
            throw FeatureFlags.getUnsupportedOperationException();
        }
    }

}
