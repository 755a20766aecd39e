/*
 * Shows a web page whose address comes from the launching intent's "URL" extra, sending links that
 * contain ".pdf" through the Google Docs viewer. onCreate inflates the binding, shows a loading
 * dialog, reads the extra and calls setupWebView, which installs the toolbar and the WebViewClient
 * before loading the resolved address. The client records main-frame errors between onPageStarted
 * and onPageFinished. When a page finishes, it shows the server error dialog, reloads an untitled
 * page, or dismisses loading and sets the toolbar title. Back presses step through the WebView
 * history before leaving the screen.
 */
package com.banking.nydig.flow.webview.controller

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.banking.nydig.flow.base.controller.BaseController

import dagger.hilt.android.AndroidEntryPoint

import app.binding2.WebViewBinding

@AndroidEntryPoint
class NydigWebViewController: BaseController() {
    /**
     * Set in onCreate before setupWebView reads it; a missing extra leaves it as an empty string.
     */
    lateinit var url:String
    /**
     * Counts consecutive untitled page finishes for the whole controller, not per page.
     */
    private var reloadAttempts: Int = 0

    /**
     * Null shows the error dialog and returns "". A match for ".pdf" anywhere in the text, even in
     * a query, wraps the raw, unencoded address in the viewer URL. Anything else is returned
     * unchanged.
     */
    fun resolveUrl(urlArg: String?): String {
        return if (urlArg != null){
            // PDFs are shown through the Google Docs viewer
            if(urlArg.contains(".pdf")){
                "https://docs.google.com/viewerng/viewer?url=$urlArg"
            }else {
                // An empty address still shows the dialog and is returned, so "" goes on to
                // loadUrl.
                if (urlArg.isEmpty()) {
                    showServerErrorDialog()
                }
                urlArg
            }
        } else{
            showServerErrorDialog()
            ""
        }
    }

    /**
     * The client is installed before loadUrl so that the first page load reaches its callbacks.
     */
    fun setupWebView(){
        setupToolbar(activityBinding.toolbarLayout)
        setupWebViewClient()
        activityBinding.webView.loadUrl(resolveUrl(url))
        activityBinding.webView.settings.javaScriptEnabled = true
        activityBinding.webView.settings.domStorageEnabled = true
        activityBinding.webView.settings.setSupportZoom(true)
    }

    fun setupWebViewClient(){
        activityBinding.webView.webViewClient = object : WebViewClient() {
            // Per-client flag, read only by onPageFinished to decide whether the load failed.
            private var mainFrameFailed = false

            // Only main-frame failures count; errors in images, scripts and other subresources are
            // ignored.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) mainFrameFailed = true
                super.onReceivedError(view, request, error)
            }

            // Cleared at each start so an earlier failure does not mark this load; each reload
            // also shows the loading dialog again.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mainFrameFailed = false
                showLoadingDialog()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A main frame load error, or the exact default error page title, shows the error.
                if(mainFrameFailed || view?.title.equals("Webpage not available")){
                    // Hides the failed page behind the error dialog; nothing in this class makes
                    // the view visible again.
                    view?.visibility = View.INVISIBLE
                    showServerErrorDialog()
                }else{
                    // A page without a title is retried a few times before giving up
                    if(view?.title.isNullOrEmpty()){
                        // reloadAttempts is reset once a page finishes with a title.
                        if(reloadAttempts < 3) {
                            // Untitled finishes with counts 0, 1 and 2 each reload, so a fourth
                            // untitled finish, at count 3, shows the error.
                            reloadAttempts++
                            view?.reload()
                        }else{
                            view?.visibility = View.INVISIBLE
                            showServerErrorDialog()
                        }
                    }else{
                    // A titled page resets the counter, so later untitled pages get three fresh
                    // retries.
                    reloadAttempts = 0
                    dismissLoadingDialog()
                    // The title is non-empty in this branch, so the "" fallback only satisfies the
                    // nullable type.
                    setToolbarTitle(view?.title?:"")
                    super.onPageFinished(view, url)
                    }
                }

            }
        }
        // Applies to content that declares no charset of its own.
        activityBinding.webView.settings.defaultTextEncodingName = "utf-8"
    }

    /**
     * Assigned in onCreate; any method here that runs earlier would throw.
     */
    lateinit var activityBinding: WebViewBinding;

    /**
     * Consumes the back press while the WebView has history, so the screen closes only from the
     * first page.
     */
    override fun onBackPressed() {
        if (activityBinding.webView.canGoBack()) {
            activityBinding.webView.goBack()
        } else {
            super.onBackPressed()
            // Let the system handle the back press
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentViewWithView and setupWebView use it.
        activityBinding = WebViewBinding.inflate(layoutInflater)
        setContentViewWithView(activityBinding.root, false)
        showLoadingDialog()
        // A missing extra becomes "", which resolveUrl answers with the server error dialog.
        url = intent.getStringExtra("URL")?:""
        setupWebView()
    }

    companion object
}
