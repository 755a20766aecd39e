/*
 * Shows a details page for a target user in a WebView, built from a configured base URL. onCreate
 * reads the target Parcelable, either from the launching intent or from saved state, and reads the
 * base URL from UserConfigurationDataContainer. It then builds a DetailUrl through the overridable
 * detailUrl. onCreateView binds the WebView and loads that URL with headers from Utils. The
 * WebViewClient uses pageLoading so that retryRequest runs once per load and dismissAndContinue
 * runs when a page finishes. Before each URL it is asked to override, it sets a cookie made from
 * the DetailUrl's callback key, value and host.
 */
package com.banking.bankinglibrary.activities.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import logging.Logger

open class UserDetailFragment : BaseBankingFragment() {

    private var cookieManager: CookieManager? = null
    private var baseUrl: String? = null
    private var target: Parcelable? = null
    private var webView: WebView? = null
    /**
     * Null when the configuration has no base URL, in which case setupWebView loads nothing.
     */
    private var urlDetail: DetailUrl? = null

    // true while a page load is in progress
    private var pageLoading: Boolean = false

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            Logger.instance.debug("in onPageFinished, url: $url")
            pageLoading = false
            dismissAndContinue()
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.instance.debug("in onPageStarted, url: $url")
            // Redirects fire onPageStarted again. The flag limits retryRequest to the first start
            // until onPageFinished clears it.
            if (!pageLoading) {
                pageLoading = true
                retryRequest()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val logger = Logger.instance
            logger.debug("in shouldOverrideUrlLoading(), url: $url")

            // waits a second before the callback cookie is set
            SystemClock.sleep(1000L)
            // Sets the callback cookie for the URL about to load, then returns the default
            // WebViewClient decision.
            cookieManager!!.setAcceptCookie(true)
            val cookie = cookieString
            cookieManager!!.setCookie(url, cookie)
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    private fun setupWebView() {
        // Zoom, JavaScript and the client are set before loadUrl, so the first load already goes
        // through webViewClient.
        if (webView != null) {
            webView!!.settings.builtInZoomControls = true
            webView!!.settings.javaScriptEnabled = true
            webView!!.webViewClient = webViewClient
            if (baseUrl != null && urlDetail != null) {
                webView!!.loadUrl(urlDetail!!.buildUrl(), Utils.buildIntuitHeaders())
            }
        }
    }

    private val cookieString: String
        get() {
            // Formats "key=value; domain=host". For example, key bbViewCustomerId, user id 42 and
            // host H give "bbViewCustomerId=42; domain=H".
            val cookieBuilder = StringBuilder()
            cookieBuilder.append(urlDetail?.getCallbackKey())
                    .append("=")
                    .append(urlDetail?.getCallbackValue())
                    .append("; domain=")
                    .append(urlDetail?.host)

            return cookieBuilder.toString()
        }

    public override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // The Bundle key comes from a string resource. onSaveInstanceState writes the same key, so
        // a recreated fragment finds the target.
        target = if (savedInstance == null)
            hostIntent.getParcelableExtra<Parcelable>(Utils.getStringForId(R.string.target))
        else
            savedInstance.getParcelable<Parcelable>(Utils.getStringForId(R.string.target))

        // The cast requires the container to be registered under this class name.
        val configuration = AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer::class.java.name) as
                UserConfigurationDataContainer

        baseUrl = configuration.fiBaseUrl
        if (baseUrl != null)
            urlDetail = detailUrl(baseUrl, target)
        cookieManager = CookieManager.getInstance()
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.user_detail_layout, container, false)
        webView = findViewFromAny(R.id.userDetailWebView) as WebView
        setupWebView()
        return fragmentView
    }

    public override fun onSaveInstanceState(savedInstance: Bundle) {
        super.onSaveInstanceState(savedInstance)
        savedInstance.putParcelable(Utils.getStringForId(R.string.target), target)
    }

    /**
     * The page shown for the target that the launching intent names: here the user's entitlements.
     */
    open fun detailUrl(baseUrl: String?, target: Parcelable?): DetailUrl? = DetailUrl(baseUrl, target as User?)

    /**
     * Entity for building full URL
     */
    class DetailUrl {
        private val baseUrl: String?
        val host: String
        private val path: String
        private val launchPath: String
        private val callbackKey: String
        private val callbackValue: String

        /**
         * @param baseUrl        base URL
         * @param destinationUrl destination url for details page
         * @param cookieKey      cookie field key
         * @param cookieValue    cookie field value
         */
        constructor(baseUrl: String?, destinationUrl: String,
                    cookieKey: String, cookieValue: String) {
            this.baseUrl = baseUrl
            // baseUrl must be host/path without a scheme and must contain a slash. Everything
            // before the first slash becomes the host and the rest becomes the path; for example
            // "H/x" gives host "H" and path "x".
            val spliterPos = baseUrl!!.indexOf("/")
            this.host = baseUrl.substring(0, spliterPos)
            this.path = baseUrl.substring(spliterPos + 1)
            // Replaces "launchapp" with "m", so the default destination becomes
            // "/app/m?appcode=BBEntitlementsPrintView.Page".
            this.launchPath = destinationUrl.replace("launchapp", "m")
            this.callbackKey = cookieKey
            this.callbackValue = cookieValue
        }

        /**
         * @param baseUrl base URL
         * @param target  user
         */
        constructor(baseUrl: String?, target: User?) : this(baseUrl,
                "/app/launchapp?appcode=BBEntitlementsPrintView.Page", "bbViewCustomerId", target?.userId ?: "")

        fun buildUrl(): String {
            val uriBuilder = StringBuffer("https://").append(baseUrl)
            val wrapPath = launchPath.substring(1)
            uriBuilder.append(wrapPath)

            return uriBuilder.toString()
        }

        fun getCallbackKey(): String {
            return callbackKey
        }

        fun getCallbackValue(): String {
            return callbackValue
        }
    }
}
