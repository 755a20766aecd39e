/*
 * Shows a configured first-time login web page in a WebView and passes the page's login result
 * back to the host activity. onActivityCreated sets up the WebView with JavaScript and a bridge,
 * then builds the page URL, records it and loads it. The WebView client records the URL of each
 * page as it starts loading. The bridge acts only when that URL has the same scheme, host and port
 * as the recorded migration URL. It then puts the outcome into an Intent, sets RESULT_OK and
 * finishes the host.
 */
package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration
import com.banking.bankinglibrary.utils.Utils
import app.bridge.ConfigReader
import org.json.JSONException
import org.json.JSONObject

class FirstTimeLoginMigrationFragment : BaseBankingFragment() {
    var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    @Volatile
    private var migrationPageUri: Uri? = null

    @Volatile
    private var currentPageUrl: String? = null

    private fun isMigrationPage(url: String?): Boolean {
        val expected = migrationPageUri ?: return false
        val actual = url?.let { Uri.parse(it) } ?: return false
        return expected.scheme.equals(actual.scheme, ignoreCase = true) &&
                expected.host.equals(actual.host, ignoreCase = true) &&
                expected.port == actual.port
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // The casts throw if either view is missing, so this must run after onCreateView has
        // inflated the layout, as onActivityCreated ensures.
        webView = findViewFromAny(R.id.first_time_login_migration_web_view) as WebView
        progressBar = findViewFromAny(R.id.first_time_login_migration_progress_bar) as ProgressBar

        webView?.webViewClient = MigrationWebViewClient()
        webView?.webChromeClient = WebChromeClient()
        webView?.setScrollbarFadingEnabled(true)
        webView?.settings?.apply {
            // Settings to prevent Zooming
            builtInZoomControls = false

            loadsImagesAutomatically = true
            setJavaScriptEnabled(true)
            saveFormData = false
        }

        // Setup Javascript Interface
        webView?.addJavascriptInterface(JavascriptBridge(), "Android")
    }

    /**
     * Only the username is URL-encoded, while the fiid and locale language go in as they are. If
     * this runs before initWebView, nothing loads, but the origin is still recorded.
     */
    fun loadMigrationPage() {
        val firstTimeLoginMigrationConfiguration =
            ConfigReader.read(FirstTimeLoginMigrationConfiguration::class.java)
        val firstTimeLoginMigrationUrl =
            (firstTimeLoginMigrationConfiguration.firstTimeLoginMigrationUrl
                    + "?fiid=" + Utils.getStringOrNull(R.string.fiid)
                    + "&username=" + Uri.encode(hostIntent.getStringExtra("username"))
                    + "&locale=" + Utils.getSupportedLocale().language)
        // The URI is stored before loadUrl so the origin check is ready before the page can call
        // the bridge.
        migrationPageUri = Uri.parse(firstTimeLoginMigrationUrl)
        webView?.loadUrl(firstTimeLoginMigrationUrl)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestDialog(0)
        initWebView()
        loadMigrationPage()
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.first_time_login_migration_webview, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This writes the WebView's back and forward history into the same bundle as the fragment
        // state.
        webView?.saveState(outState)
    }

    inner class JavascriptBridge {
        // Called by the migration page's JavaScript once the first-time login finishes
        @JavascriptInterface
        @Throws(JSONException::class)
        fun onFirstTimeLoginComplete(userInfoJson: String) {
            // Calls from a page on any other origin are ignored without any report.
            if (!isMigrationPage(currentPageUrl)) {
                return
            }
            // A malformed payload or a missing key throws JSONException. Because "password" is
            // read before the branch, the key is required even when authenticated is false.
            val userInfo = JSONObject(userInfoJson)

            val authenticated = userInfo.getBoolean("authenticated")
            val password = userInfo.getString("password")

            // Both branches return RESULT_OK, and the outcome travels in the boolean extra. Only
            // the authenticated branch adds the password.
            if (authenticated) {
                val intent = Intent()
                intent.putExtra("password", password)
                intent.putExtra(
                    "informix_user_authenticated",
                    true
                )
                getActivity()?.setResult(Activity.RESULT_OK, intent)
                this@FirstTimeLoginMigrationFragment.finishHost()
            } else {
                val intent = Intent()
                intent.putExtra(
                    "informix_user_authenticated",
                    false
                )
                this@FirstTimeLoginMigrationFragment.getActivity()
                    ?.setResult(Activity.RESULT_OK, intent)
                this@FirstTimeLoginMigrationFragment.finishHost()
            }
        }
    }

    inner class MigrationWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The URL is recorded at page start, so the origin check follows a navigation as soon
            // as it begins.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The progress bar is hidden after every page finishes, including later navigations.
            progressBar?.visibility = View.GONE
        }

        /**
         * Returning false lets the WebView load every link itself, so each new page also passes
         * through onPageStarted.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Open links inside this WebView rather than in an external browser
            return false
        }
    }
}
