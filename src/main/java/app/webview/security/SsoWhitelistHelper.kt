package app.webview.security

import android.content.Context
import android.webkit.WebView
import app.paymentsdk.SdkResultListener

/**
 * applyWhitelist accepts its arguments and currently does nothing with them.
 */
object SsoWhitelistHelper {
    @JvmStatic
    fun applyWhitelist(
        context: Context,
        webView: WebView,
        domainWhitelist: Array<String>,
        webEventListener: SdkResultListener?
    ) {
    }
}
