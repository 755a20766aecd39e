package com.pridalia.dps.mobile.sdk.bridge.controller

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.pridalia.dps.mobile.sdk.R

/**
 * Page client of the bridge's web view: the loader that BridgeFragment shows while the page loads
 * is hidden once this web view has finished loading a page.
 */
class BridgeWebViewClient(private val webView: WebView, private val fragment: BridgeFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (view !== webView) return
        fragment.view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.GONE
    }
}
