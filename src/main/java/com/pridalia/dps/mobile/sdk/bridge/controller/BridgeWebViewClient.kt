package com.pridalia.dps.mobile.sdk.bridge.controller

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.pridalia.dps.mobile.sdk.R

/**
 * Keeps the bridge page inside its web view and hides the fragment's loading indicator once the
 * page has loaded.
 */
class BridgeWebViewClient(private val webView: WebView, private val fragment: BridgeFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.view?.findViewById<ProgressBar>(R.id.progress_loading)?.visibility = View.GONE
    }
}
