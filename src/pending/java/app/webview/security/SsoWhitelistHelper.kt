package app.webview.security

import android.content.Context
import android.webkit.WebView
import webevents.SdkResultListener

/**
 * setupWebView accepts its arguments and currently does nothing with them.
 */
object SsoWhitelistHelper {
    @JvmStatic
    fun setupWebView(
        context: Context,
        webView: WebView,
        domainWhitelist: Array<String>,
        webEventListener: SdkResultListener?
    ) {
    }
}
