/*
 * Forwards force-dark mode and strategy settings to the androidx class of the same name, which is
 * why that class is written with its full package.
 */
package app.webview;

import android.webkit.WebSettings;

public class WebSettingsCompat {
    @Deprecated
    public static void setDarkMode(WebSettings settings, int darkMode){
        androidx.webkit.WebSettingsCompat.setForceDark(settings, darkMode);
    }

    @Deprecated
    public static void setDarkStrategy(WebSettings settings, int darkStrategy){
        androidx.webkit.WebSettingsCompat.setForceDarkStrategy(settings, darkStrategy);
    }

}
